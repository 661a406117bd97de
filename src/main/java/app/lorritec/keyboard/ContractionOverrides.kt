package app.lorritec.keyboard

import android.content.Context
import org.json.JSONObject

/**
 * The user's changes to the English contractions, kept in the preferences as JSON objects (word to contraction):
 * those added ("contractions_added") and those removed ("contractions_removed"); empty when none or unreadable.
 */
object ContractionOverrides {
    @JvmStatic
    fun added(context: Context): Map<String, String> = read(context, "contractions_added")

    @JvmStatic
    fun removed(context: Context): Map<String, String> = read(context, "contractions_removed")

    private fun read(context: Context, key: String): Map<String, String> {
        val raw = DirectBootAwarePreferences.get_shared_preferences(context).getString(key, null) ?: return emptyMap()
        return runCatching {
            val obj = JSONObject(raw)
            obj.keys().asSequence().associate { it.lowercase() to obj.getString(it).lowercase() }
        }.getOrDefault(emptyMap())
    }
}
