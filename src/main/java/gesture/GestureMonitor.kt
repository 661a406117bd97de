package gesture

/**
 * The keyboard's gesture in progress, as the gesture lab waits on it: whether a gesture is running now, and how many
 * have finished so far (the lab checks an answer only when this count moved).
 */
object GestureMonitor {
    @JvmStatic
    @Volatile
    var inProgress: Boolean = false

    @JvmStatic
    @Volatile
    var count: Int = 0
}
