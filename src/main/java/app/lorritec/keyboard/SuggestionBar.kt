package app.lorritec.keyboard

/** The suggestion bar's contents as SuggestionUpdateTask rebuilds them. */
class SuggestionBar {
    /** The bar's rows: the words, their scores and their metadata, aligned by index. */
    class BarRows(@JvmField val words: List<String>, @JvmField val scores: List<Int>, @JvmField val metas: List<SuggestionItem>)
}
