package app.lorritec.keyboard.theme

/**
 * Scene motion settings; [Companion.fromPercent] builds them from the integer slider values.
 */
data class SceneMotionTuning(
    /** Motion-rate multiplier; 1 = normal tempo. */
    val speed: Float = DEFAULT_SPEED_PERCENT / 100f,
    /** Motion strength multiplier, 0 .. 2. */
    val intensity: Float = DEFAULT_INTENSITY_PERCENT / 100f,
    /** Twinkle strength, 0 .. 1. */
    val twinkle: Float = DEFAULT_TWINKLE,
    val crisp: Boolean = false,
    /** Resume delay in milliseconds. */
    val resumeMs: Long = DEFAULT_RESUME_MS.toLong(),
    /** Idle timeout in milliseconds. */
    val idleMs: Long = DEFAULT_IDLE_SECONDS * 1000L,
    /** Frame-rate cap; 0 means no cap, see [frameMs]. */
    val fps: Int = DEFAULT_FPS,
    val overlay: Boolean = DEFAULT_OVERLAY,
    val trueBlack: Boolean = DEFAULT_TRUE_BLACK,
) {
    /** Milliseconds per frame at [fps], or [fallbackMs] when no cap is set. */
    fun frameMs(fallbackMs: Long): Long = if (fps > 0) 1000L / fps else fallbackMs

    companion object {
        const val DEFAULT_SPEED_PERCENT = 100
        const val DEFAULT_INTENSITY_PERCENT = 100
        const val DEFAULT_TWINKLE_PERCENT = 55
        const val DEFAULT_TWINKLE = DEFAULT_TWINKLE_PERCENT / 100f
        /**
         * Resume is held in milliseconds and idle in seconds. fromPercent converts idle to
         * milliseconds.
         */
        const val DEFAULT_RESUME_MS = 1000
        /**
         * 0 means uncapped, so frameMs returns its fallback. At the cap of 15, integer division
         * gives 66 ms.
         */
        const val DEFAULT_FPS = 0
        const val DEFAULT_IDLE_SECONDS = 20
        const val DEFAULT_OVERLAY = true
        const val DEFAULT_TRUE_BLACK = false

        /**
         * Same values as fromPercent with every default and crisp false.
         */
        val DEFAULT = SceneMotionTuning()

        /**
         * Slider ranges in the stored units. fromPercent clamps to them, so out-of-range prefs
         * still give a speed of 0.25..2 and an intensity of 0..2.
         */
        val SPEED_PERCENT = 25..200
        val INTENSITY_PERCENT = 0..200
        val TWINKLE_PERCENT = 0..100
        val RESUME_MS = 0..10_000
        /**
         * 5 to 600 seconds, which is 5,000 to 600,000 ms of idle timeout.
         */
        val IDLE_SECONDS = 5..600
        val FPS = 0..15

        /** Builds from the integers the appearance sliders and the stored prefs hold, clamping each. */
        fun fromPercent(
            speedPercent: Int,
            intensityPercent: Int,
            twinklePercent: Int,
            crisp: Boolean,
            resumeMs: Int = DEFAULT_RESUME_MS,
            idleSeconds: Int = DEFAULT_IDLE_SECONDS,
            fps: Int = DEFAULT_FPS,
            overlay: Boolean = DEFAULT_OVERLAY,
            trueBlack: Boolean = DEFAULT_TRUE_BLACK,
        ) = SceneMotionTuning(
            speedPercent.coerceIn(SPEED_PERCENT) / 100f,
            intensityPercent.coerceIn(INTENSITY_PERCENT) / 100f,
            twinklePercent.coerceIn(TWINKLE_PERCENT) / 100f,
            crisp,
            resumeMs.coerceIn(RESUME_MS).toLong(),
            1000L * idleSeconds.coerceIn(IDLE_SECONDS),
            fps.coerceIn(FPS),
            overlay,
            trueBlack,
        )
    }
}
