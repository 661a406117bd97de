package app.lorritec.keyboard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import j2.LangChanges

/**
 * The per-language part of a dictionary import plan as list items, keyed [keyPrefix] + language: a row per language
 * with its new and disabled word counts. A click on a count opens that language's words ([openNew] and
 * [openDisabled] hold the open language; a second click closes it).
 */
fun LazyListScope.LazyEntryList(
    perLanguage: Map<String, Any>,
    keyPrefix: String,
    openNew: MutableState<Any?>,
    openDisabled: MutableState<Any?>,
) {
    for ((lang, value) in perLanguage) {
        val changes = value as LangChanges
        item(keyPrefix + lang) {
            Text(lang)
            Text("+" + changes.newCustomWords.size, Modifier.clickable { openNew.value = if (openNew.value == lang) null else lang })
            if (openNew.value == lang) DiffDialogComponents.ExpandableList(changes.newCustomWords.keys.toList(), null, 0)
            Text("-" + changes.newDisabledWords.size, Modifier.clickable { openDisabled.value = if (openDisabled.value == lang) null else lang })
            if (openDisabled.value == lang) DiffDialogComponents.ExpandableList(changes.newDisabledWords, null, 0)
        }
    }
}
