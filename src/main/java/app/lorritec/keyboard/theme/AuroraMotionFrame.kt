/*
 * Holds one frame of output from AuroraMotion.frame. REST sizes its star array from STAR_GROUPS,
 * so it has as many entries as frame produces.
 */
package app.lorritec.keyboard.theme

/**
 * Motion values for one aurora frame.
 */
class AuroraMotionFrame(
    /** Blend between the two scenes, 0..1. */
    val crossfade: Float,
    /** Drift offsets in dp. */
    val driftADp: Float,
    val driftBDp: Float,
    /** Alpha per star group. */
    val starAlpha: FloatArray,
) {
    companion object {
        /** Still state: full-strength stars, no drift. */
        val REST = AuroraMotionFrame(crossfade = 0f, driftADp = 0f, driftBDp = 0f,
            starAlpha = FloatArray(AuroraMotion.STAR_GROUPS) { 1f })
    }
}
