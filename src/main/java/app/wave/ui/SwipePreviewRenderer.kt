package app.wave.ui

/** The word previewed on the strip while a swipe is still being decoded. */
object SwipePreviewRenderer {
    /** One preview: the key view accepts it when its words arrive, or drops it when the swipe is cancelled. */
    class ProvisionalPreview
}
