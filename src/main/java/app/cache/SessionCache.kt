package app.cache

/**
 * What the keyboard keeps in memory for the running session only; the settings' "clear all data"
 * (SettingsCleanupTask) empties it with the stores on disk.
 */
class SessionCache {
    companion object {
        private val entries = java.util.concurrent.ConcurrentHashMap<String, Any>()

        /** Drops everything kept for the session. */
        @JvmStatic
        fun clear() = entries.clear()
    }
}
