package app.lorritec.keyboard

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import j2.LangChanges
import j2.LangWord

/**
 * The per-language part of a dictionary import plan as list items, keyed [keyPrefix] + language: a row per language
 * with its new and disabled word counts, then each word with a check box that keeps it in the import or leaves it out
 * ([customWords] holds the new custom words kept, [disabledWords] the words to switch off that are kept).
 */
@Suppress("UNCHECKED_CAST")
fun LazyListScope.LazyEntryList(
    perLanguage: Map<String, Any>,
    keyPrefix: String,
    customWords: MutableState<Any?>,
    disabledWords: MutableState<Any?>,
) {
    for ((lang, value) in perLanguage) {
        val changes = value as LangChanges
        item(keyPrefix + lang) {
            Row {
                Text(lang)
                Text("+" + changes.newCustomWords.size)
                Text("-" + changes.newDisabledWords.size)
            }
        }
        for (word in changes.newCustomWords.keys) wordChoice(keyPrefix, LangWord(lang, word), "+ $word", customWords)
        for (word in changes.newDisabledWords) wordChoice(keyPrefix, LangWord(lang, word), "− $word", disabledWords)
    }
}

@Suppress("UNCHECKED_CAST")
private fun LazyListScope.wordChoice(keyPrefix: String, word: LangWord, label: String, kept: MutableState<Any?>) =
    item(keyPrefix + label + word.lang) {
        val set = kept.value as Set<LangWord>
        Row {
            Checkbox(checked = word in set, onCheckedChange = { keep -> kept.value = if (keep) set + word else set - word })
            Text(label)
        }
    }
