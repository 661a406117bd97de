package app.lorritec.keyboard.ml

/**
 * The swipe playground's recording session: while it runs, traces typed in the app's own practice
 * field are kept even without the global opt-in. Each stop makes a new generation, so a trace begun
 * in an earlier session is not written into a later one.
 */
object PlaygroundTraceRecorder {
    @Volatile
    private var generation = 0L

    @Volatile
    private var active = false

    @JvmStatic
    fun onPlaygroundSessionStarted() {
        active = true
    }

    @JvmStatic
    fun onPlaygroundSessionStopped() {
        active = false
        generation++
    }

    @JvmStatic
    fun isSessionActive(): Boolean = active

    @JvmStatic
    fun currentSessionGeneration(): Long = generation

    @JvmStatic
    fun isSessionValid(sessionGeneration: Long): Boolean = active && sessionGeneration == generation
}
