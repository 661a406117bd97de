/*
 * Indexes the accented words it is called with: a natural, all-letter word whose weight is from 20
 * to 36863 is stored under its diacritic-stripped form, together with its weight.
 */
package app.brain

import app.vietnamese.VietnameseSuggestor

class CandidateCollector(
    private val index: HashMap<String, ArrayList<Pair<Int, String>>>,
) : (Int, String, Boolean, Boolean) -> Unit {
    override fun invoke(
        weightMilliunits: Int,
        word: String,
        natural: Boolean,
        fromUserDictionary: Boolean,
    ) {
        if (
            !natural ||
            weightMilliunits < 20 ||
            weightMilliunits >= 36864 ||
            word.isEmpty() ||
            word.any { !it.isLetter() }
        ) {
            return
        }
        val plain = VietnameseSuggestor.stripDiacritics(word)
        // Only words that stripping changes are added, and repeated calls append duplicates.
        if (plain != word) {
            index.getOrPut(plain, ::ArrayList).add(weightMilliunits to word)
        }
    }
}
