/*
 * Pure functions of time that drive the aurora backdrop. frame turns a time in seconds into an
 * AuroraMotionFrame: a crossfade built from two slow sines, two drift offsets, and one pulsing
 * alpha per star group. alternate builds the second scene by offsetting each ribbon's seed and
 * phase and raising the alpha of its colors. wrap and groupSpeed are helpers for looping positions
 * and per-group speeds.
 */
package app.lorritec.keyboard.theme

import kotlin.math.PI
import kotlin.math.sin

/**
 * The aurora scene animation's math, kept pure.
 */
object AuroraMotion {

    /** One frame at 8 fps. */
    const val FRAME_MS = 125L
    const val AURORA_FRAME_MS = 200L
    /** Flow ease duration. */
    const val EASE_MS = 2_500L
    const val HOLD_EASE_MS = 250L
    const val IDLE_MS = 20_000L
    const val TYPING_HOLD_MS = 1_000L
    const val MAX_DRIFT_DP = 5f
    const val STAR_GROUPS = 5

    /** Pulse periods in seconds for the star groups. */
    private val STAR_PERIODS_S = doubleArrayOf(3.1, 3.7, 4.3, 5.3, 6.1)

    /** Sine of [seconds] over a period of [periodS], shifted by [phase]. */
    private fun wave(seconds: Double, periodS: Double, phase: Double): Double =
        sin(2 * PI * seconds / periodS + phase)

    /**
     * Computes crossfade, drift and star alphas for the time [seconds].
     */
    fun frame(
        seconds: Double,
        style: MotionStyle = MotionStyle.GENTLE,
        tuning: SceneMotionTuning = SceneMotionTuning.DEFAULT,
    ): AuroraMotionFrame {
        // Two sines with different periods give an irregular swell in 0..1.
        val organic = wave(seconds, style.fadePeriodS, -PI / 2) * 0.6 +
            wave(seconds, style.fadePeriodS * 1.44, -PI / 2) * 0.4
        // organic stays in -1..1 because the weights sum to 1, and this maps it to 0..1. At
        // seconds 0 both sines start at sin(-PI/2) = -1, so swell starts at 0.
        val swell = (organic * 0.5 + 0.5).toFloat()
        // Intensity is capped at 1 here, and coerceIn keeps a negative intensity at 0.
        val crossfade = (tuning.intensity.coerceAtMost(1f) * swell).coerceIn(0f, 1f)
        val starFloor = 1f - tuning.twinkle
        // Each group pulses between starFloor and 1. With twinkle 0.4 the floor is 0.6, and the
        // PI/2 phase puts every group at full alpha at seconds 0.
        val starAlpha = FloatArray(STAR_GROUPS) { i ->
            val pulse = (wave(seconds, STAR_PERIODS_S[i % STAR_PERIODS_S.size], PI / 2) * 0.5 + 0.5).toFloat()
            (starFloor + (1f - starFloor) * pulse).coerceIn(starFloor, 1f)
        }
        val drift = tuning.intensity * style.driftDp
        val driftA = (drift * wave(seconds, style.driftPeriodS, 0.0)).toFloat()
        // The second layer moves the other way at 0.8 of the amplitude, with a 1.42x period, so
        // the two layers never move in lockstep.
        val driftB = (drift * -0.8f * wave(seconds, style.driftPeriodS * 1.42, 0.0)).toFloat()
        return AuroraMotionFrame(crossfade = crossfade, driftADp = driftA, driftBDp = driftB, starAlpha = starAlpha)
    }

    /**
     * Derives the alternate scene: seed offset, phase shift and brighter colors.
     */
    fun alternate(ribbons: List<AuroraRibbon>): List<AuroraRibbon> =
        ribbons.map { ribbon ->
            ribbon.copy(
                seed = ribbon.seed + ALT_SEED_OFFSET,
                phase = ribbon.phase + ALT_PHASE_SHIFT,
                edgeColor = ribbon.edgeColor.brighter(),
                topColor = ribbon.topColor.brighter(),
                edgeColorEnd = ribbon.edgeColorEnd?.brighter(),
                topColorEnd = ribbon.topColorEnd?.brighter(),
            )
        }

    /** Speed of group [group] of [groups], from 0.7 for the first to 1.3 for the last. */
    fun groupSpeed(group: Int, groups: Int = STAR_GROUPS): Float =
        group * 0.6f / (groups - 1).coerceAtLeast(1) + 0.7f

    /** Float modulo (not [kotlin.math.IEEErem]): result in [0, [period]). */
    fun wrap(value: Float, period: Int): Float {
        if (period <= 0) return 0f
        val m = value % period
        // Kotlin's % keeps the sign of the value. For example, -1.5 % 4 is -1.5, and adding the
        // period gives 2.5.
        return if (m < 0f) m + period else m
    }

    /**
     * Keeps the RGB bits and scales only the alpha byte by 1.3, capped at 255. Alpha 128 becomes
     * 166, and 200 becomes 255 instead of 260.
     */
    private fun Int.brighter(): Int =
        (this and 0xFFFFFF) or
            ((((this ushr 24 and 0xFF) * 1.3f).toInt().coerceAtMost(255)) shl 24)

    /** Alternate-scene seed and phase offsets. */
    const val ALT_SEED_OFFSET = 1000L
    const val ALT_PHASE_SHIFT = 0.08f
    /** Alternate-scene brightness boost. */
    const val ALT_BRIGHTNESS = 1.3f
}
