package app.lorritec.keyboard

/** The dictionary that the phrase corrector segments and scores with, once one is loaded; null until then. */
object SegmenterRegistry {
    @JvmField val lock = Any()

    @Volatile
    @JvmField var segmenter: Dictionary? = null
}
