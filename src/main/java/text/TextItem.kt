package text

/** A text with its use statistics. */
class TextItem(val stats: Stats) {
    /** How often the text was used. */
    class Stats(@JvmField val count: Int)
}
