package touch

/** Each letter's calibration for the letter scores: the profile's mean offset, read under the model's lock. */
class TouchOffsetAdjuster(
    private val model: AdaptiveTouchOffsetModel,
    private val profile: AdaptiveTouchOffsetModel.OffsetStats,
) : (Char) -> FloatArray? {
    override fun invoke(letter: Char): FloatArray? = synchronized(model) { floatArrayOf(profile.offsetX, profile.offsetY) }
}
