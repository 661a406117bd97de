package app.brain

import app.vietnamese.VietnameseSuggestor

/**
 * Files each accented whole word of the vocabulary, with its token id, under its form without
 * accents, so that [VocabularyIndex.lookup] finds the accented forms of a bare word.
 */
internal class IndexEntryCollector(
    private val built: HashMap<String, MutableList<Pair<Int, String>>>,
) : (Int, String, Boolean, Boolean) -> Unit {
    override fun invoke(tokenId: Int, word: String, wholeWord: Boolean, valid: Boolean) {
        if (!wholeWord) return
        val key = VietnameseSuggestor.stripDiacritics(word)
        if (key == word) return
        built.getOrPut(key) { ArrayList() }.add(tokenId to word)
    }
}
