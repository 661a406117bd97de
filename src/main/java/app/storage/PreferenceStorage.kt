/*
 * Keeps string key-value pairs in SharedPreferences, and each put or remove commits its edit in
 * the background with apply.
 */
package app.storage

import android.content.SharedPreferences
import storage.KeyValueStore

/** A [KeyValueStore] kept in [prefs]. */
class PreferenceStorage(private val prefs: SharedPreferences) : KeyValueStore {
    override fun get(key: String): String? = prefs.getString(key, null)

    override fun put(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    override fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }

    /**
     * Copies the keys into a list, so later puts and removes leave the returned collection
     * unchanged.
     */
    override fun keys(): Collection<String> = prefs.all.keys.toList()
}
