package app.lorritec.keyboard

import androidx.compose.runtime.MutableState
import j2.LangChanges
import j2.LangWord

/**
 * Adds or removes all (language, word) pairs of a language in both selection states.
 *
 * Captured state:
 *   - [wordMap]          map of language → changes (added custom words, disabled words)
 *   - [firstPairsState]  selected pairs of added custom words
 *   - [secondPairsState] selected pairs of disabled words
 */
class WordPairToggler(
    private val wordMap: HashMap<String, LangChanges>,
    private val firstPairsState: MutableState<Set<LangWord>>,
    private val secondPairsState: MutableState<Set<LangWord>>,
) : (String, Boolean) -> Unit {

    override fun invoke(lang: String, enable: Boolean) {
        // Throws NullPointerException if lang has no entry. Custom words come from the map's keys,
        // and disabled words are taken as-is.
        val newWordPairs = wordMap[lang]!!.newCustomWords.keys.map { word -> LangWord(lang, word) }.toSet()
        val removeWordPairs = wordMap[lang]!!.newDisabledWords.map { word -> LangWord(lang, word) }.toSet()

        // Set arithmetic makes repeat enables no-ops, and removing absent pairs is harmless.
        // Assigning a new set also replaces the state value.
        if (enable) {
            // Add all word pairs for this language.
            firstPairsState.value  = firstPairsState.value  + newWordPairs
            secondPairsState.value = secondPairsState.value + removeWordPairs
        } else {
            // Remove all word pairs for this language.
            firstPairsState.value  = firstPairsState.value  - newWordPairs
            secondPairsState.value = secondPairsState.value - removeWordPairs
        }
    }
}
