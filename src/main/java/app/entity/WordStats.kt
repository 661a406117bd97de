package app.entity

/** Usage statistics of the words: an [Entry] is one word with how often and how recently it was used. */
class WordStats {
    class Entry(@JvmField val word: String, @JvmField val count: Int, @JvmField val recency: Long)
}
