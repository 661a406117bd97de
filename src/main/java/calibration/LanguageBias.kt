package calibration

/** The calibration of Vietnamese against English suggestion scores. */
object LanguageBias {
    /**
     * Shifts the Vietnamese scores, from the best CTC score of each language (null when none) and the gap
     * between the best Vietnamese and English fused scores.
     */
    fun interface Calibrator {
        fun adjust(viCtc: Float?, enCtc: Float?, scoreGap: Float, explicit: Boolean): Float
    }
}
