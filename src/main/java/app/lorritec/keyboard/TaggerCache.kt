package app.lorritec.keyboard

/**
 * The tagger loaded last, kept by its vocabulary: the vocabulary loader (MultiActionTask's default kind) reuses it
 * instead of reading the vocabulary's bytes again.
 */
class TaggerCache(private val vocabulary: VocabTokenizer) {
    fun vocabulary(): VocabTokenizer = vocabulary

    companion object {
        /** The loaded tagger, or null while none is. */
        @JvmStatic
        @Volatile
        var current: TaggerCache? = null
    }
}
