package app.lorritec.keyboard

/**
 * Counts the running user-dictionary observers on the shared [UserDictionaryWords.cache]: it
 * caches word lists only while one runs, and each start or stop moves its epoch.
 */
object DictionaryObserverTracker {

    val state: EpochCache
        get() = UserDictionaryWords.cache

    /** One observer stopped: the count drops and cached lists are dropped with it. */
    @JvmStatic
    fun onObserverStopped() {
        val state = state
        synchronized(state) {
            if (state.activeCount > 0) state.activeCount--
            state.generation += 1L
            state.cache.clear()
        }
    }
}
