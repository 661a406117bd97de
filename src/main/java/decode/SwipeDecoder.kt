package decode

/** The neural swipe decoder PredictionController holds while a keyboard session runs. */
class SwipeDecoder {
    /**
     * A decode's outcome: the ranked words ([result]), the best word with its score, the
     * candidates the beam kept, and the model and locale that decoded it.
     */
    class DecodeResult(
        @JvmField val result: app.lorritec.keyboard.PredictionResult,
        @JvmField val text: String?,
        @JvmField val score: Float,
        @JvmField val candidates: List<String>,
        @JvmField val modelName: String?,
        @JvmField val locale: String?,
    )
}
