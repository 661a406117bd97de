package app.lorritec.keyboard

import android.content.Context
import android.content.SharedPreferences
import android.os.UserManager
import androidx.core.content.edit

/**
 * Keeps one parsed copy of the stored blob, keyed by the raw string it came from, so repeated
 * reads skip parsing.
 */
class ShortcutStore(private val prefs: SharedPreferences) {

    /**
     * Cache of the most recently parsed blob. Keyed by the raw string
     * value so that external SharedPreferences edits (e.g. a different caller
     * writing to the same store) invalidate the cache automatically.
     */
    private var cachedRaw: String? = null
    private var cache: BoundedStringMap = BoundedStringMap()

    /** The monitor that load, change and save of the entries hold (the preferences, as getEntry and put lock). */
    @JvmField
    val lock: Any = prefs

    /**
     * Callers must hold the monitor of the returned instance when mutating it.
     */
    fun loadEntries(): BoundedStringMap {
        val raw =
            try {
                prefs.getString(KEY_ENTRIES, null)
            } catch (_: ClassCastException) {
                cachedRaw = null
                cache = BoundedStringMap()
                return cache
            }

        // This also matches null to null, so a missing key keeps returning the same empty instance
        // after the first load.
        if (raw == cachedRaw) {
            return cache
        }

        // Parse into a fresh instance.
        val parsed = BoundedStringMap()
        if (raw != null) {
            synchronized(parsed) {
                // If parsing returns null, the new map stays empty and the bad blob is cached as
                // empty.
                BoundedStringMap.parseStringMapToMap(raw)?.let {
                    parsed.map.clear()
                    parsed.map.putAll(it)
                }
            }
        }
        cache = parsed
        cachedRaw = raw
        return parsed
    }

    fun getEntry(key: String): String? =
        synchronized(prefs) {
            val entries = loadEntries()
            synchronized(entries) { entries.map[BoundedStringMap.normalizeKey(key)] }
        }

    fun saveEntries(map: BoundedStringMap) {
        val serialized = synchronized(map) { BoundedStringMap.toStringMapJson(map.map) }
        val safe =
            serialized
                .replace("\ufffe", "\\ufffe")
                .replace("\uffff", "\\uffff")
        // The cache key is the escaped string that is written. The next load with unchanged
        // preferences then returns this same map without parsing it again.
        cachedRaw = safe
        cache = map
        prefs.edit { putString(KEY_ENTRIES, safe) }
    }

    /**
     * Returns a defensive copy so callers cannot observe concurrent mutation of
     * the live [BoundedStringMap].
     */
    fun getAllEntries(): Map<String, String> =
        synchronized(prefs) {
            val entries = loadEntries()
            synchronized(entries) { entries.map.toMap() }
        }

    /** The stored shortcuts, key to text. */
    fun entries(): Map<String, String> = getAllEntries()

    /** Every shortcut with its text (the AI models screen reads them, AiModelsActionLambda kind 2). */
    fun getShortcuts(): Map<String, String> = getAllEntries()

    /** Stores [value] under [key] (both already normalized). */
    fun put(key: String, value: String) = synchronized(prefs) {
        val entries = loadEntries()
        val copy = BoundedStringMap()
        synchronized(entries) { copy.map.putAll(entries.map) }
        copy.map[key] = value
        saveEntries(copy)
    }

    /** Drops the shortcut [key]. */
    fun remove(key: String) = synchronized(prefs) {
        val entries = loadEntries()
        val copy = BoundedStringMap()
        synchronized(entries) { copy.map.putAll(entries.map) }
        copy.map.remove(key)
        saveEntries(copy)
    }

    companion object {
        private const val PREFS_NAME = "vietlish_user_shortcuts"
        private const val KEY_ENTRIES = "entries"

        @JvmStatic
        fun open(context: Context): ShortcutStore? {
            val appContext = context.applicationContext ?: context

            // Returns null before the user unlocks the device, when credential-protected
            // preferences cannot be read.
            if (appContext.isDeviceProtectedStorage) return null
            val userManager = appContext.getSystemService(UserManager::class.java)
            if (userManager == null || !userManager.isUserUnlocked) return null
            return try {
                val prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                val store = ShortcutStore(prefs)
                // Loads under the preferences monitor, the same lock getEntry and getAllEntries
                // use. If getSharedPreferences throws IllegalStateException, the store is not
                // opened.
                synchronized(prefs) { store.loadEntries() }
                store
            } catch (_: IllegalStateException) {
                null
            }
        }
    }
}
