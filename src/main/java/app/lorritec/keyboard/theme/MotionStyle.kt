/*
 * Holds the drift distance in dp and the fade and drift periods in seconds for a scene's
 * background motion. Two presets are chosen by scene kind.
 */
package app.lorritec.keyboard.theme


class MotionStyle(
    val driftDp: Float,
    val fadePeriodS: Double,
    val driftPeriodS: Double,
) {

    /**
     * The margin grows linearly from 1 dp, and negative progress clamps to 1 dp. For example,
     * GENTLE at progress 0.5 gives 1 + 5 × 0.5 = 3.5 dp.
     */
    fun marginDp(progress: Float = 1f): Float = 1f + driftDp * progress.coerceAtLeast(0f)

    companion object {
        val GENTLE = MotionStyle(5f, fadePeriodS = 9.0, driftPeriodS = 26.0)
        val AURORA = MotionStyle(12f, fadePeriodS = 5.5, driftPeriodS = 14.0)

        fun forScene(kind: SceneKind?): MotionStyle = when (kind) {
            // No scene, or snow, gets the stronger AURORA motion.
            null, SceneKind.SNOW -> AURORA
            else -> GENTLE
        }
    }
}
