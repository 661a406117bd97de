/*
 * Renders one row of a word-choice list from the entry at position in words. A null entry stands
 * for the ignore option. The text for any other entry is km, the result of B.s0_2.t for the word
 * and state.locale. Tapping the row or its radio button calls callbacks.select with the same
 * entry. The row is marked selected when its entry equals selectedWord.
 */
package app.lorritec.keyboard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * List row for one word choice: a radio button, the word (or the ignore option for a null
 * entry) and, for words not in [ignoredWords], an extra hint line.
 */
class WordChipComposable(
    val words: ArrayList<String?>,
    val state: SessionState,
    val currentWord: String,
    val callbacks: ComposableHolder,
    val selectedWord: String?,
    val ignoredWords: List<String>,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, position: Int) {
        // position must be a valid index into words.
        val word = words[position]
        val km = word?.let { B.s0_2.t(it, state.locale) }
        val text = when {
            word == null -> stringResource(R.string.ignore_word_title)
            // km is null only for a null word, so the !! relies on B.s0_2.t giving a non-null
            // value for each non-null word.
            word == currentWord -> stringResource(R.string.ime_jukugo_choice_current, km!!)
            else -> km!!
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp)
                .clickable(onClick = remember(callbacks, word) { { callbacks.select(word) } }),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            RadioButton(
                selected = word == selectedWord,
                onClick = remember(callbacks, word) { { callbacks.select(word) } },
            )
            Column(modifier = Modifier.weight(1f)) {
                Text(text = text, style = MaterialTheme.typography.bodyMedium)
                // The ignore row never gets the hint line, and a word listed in ignoredWords shows
                // only its main text.
                if (word != null && word !in ignoredWords) {
                    Text(
                        text = stringResource(R.string.ime_word_choice_locale_hint, km!!),
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
    }
}
