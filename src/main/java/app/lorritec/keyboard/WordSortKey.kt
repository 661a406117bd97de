package app.lorritec.keyboard

/**
 * A sort key of the dictionary screen's words; the compiled form names its one case by [kind] (10): the more
 * frequent word first, which breaks the ties of a relevance sort.
 */
class WordSortKey(val kind: Int) : (DictionaryWord) -> Comparable<*>? {
    override fun invoke(word: DictionaryWord): Comparable<*>? = -word.frequency
}
