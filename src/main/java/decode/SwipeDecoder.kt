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

    // ---- KeyboardShutdown's names (helper input2): the decoder's executor, the decode running on it, the generation
    // a late result is checked against, and the model that is let go once no decode can run on it any more. ----
    @Volatile @JvmField var cancelled = false
    @JvmField val generation = java.util.concurrent.atomic.AtomicLong()
    @JvmField val lock = Any()
    @JvmField var activeTask: ActiveTask? = null
    /** A failed decode is dropped quietly (VoiceDispatch kind 11, as the runner's flag 2 picks it). */
    @Suppress("UNCHECKED_CAST")
    @JvmField val executor = app.lorritec.keyboard.SingleThreadTaskRunner(
        voice.VoiceDispatch(11) as Function1<Throwable, Unit>, 0)
    @JvmField var model: Any? = null

    /** A decode that was started, and its future. */
    class ActiveTask(@JvmField val future: java.util.concurrent.Future<*>?)

    fun releaseModel() {
        model = null
    }
}
