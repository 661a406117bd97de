package app.lorritec.keyboard

/**
 * Function reference to [System.currentTimeMillis].
 */
object CurrentTimeMillisFunction {
    /**
     * Typed as () -> Long, so any source with that shape can replace it.
     */
    val CURRENT_TIME_MILLIS: () -> Long = System::currentTimeMillis
}
