package settings

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import app.bigram.BigramEntry
import app.bigram.BigramStore
import app.bigram.CacheBucket
import app.lorritec.keyboard.personalization.PersonalizationModel
import app.lorritec.keyboard.personalization.PersonalizationSqliteStore
import app.lorritec.keyboard.personalization.PersonalizationStore
import components.SettingsNavRow
import icons.PrivacyIcon
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import app.settings.backup.errorMessage

/** After the learned data was cleared: tells the user when it failed, then runs [then]. */
fun notifyIfNotSaved(activity: SettingsActivity, saved: Boolean, then: Function0<*>) {
    if (!saved) Toast.makeText(activity, activity.getString(R.string.privacy_action_failed, activity.errorMessage(null)), Toast.LENGTH_SHORT).show()
    then.invoke()
}

/** Asks before the learned words are deleted: Delete runs [onConfirm] and closes, Cancel or outside only closes. */
@Composable
fun ClearWordsDialog(onConfirm: Function0<*>, onDismiss: Function0<*>, composer: P.i_2, changed: Int) {
    AlertDialog(
        onDismissRequest = { onDismiss.invoke() },
        title = { Text(stringResource(R.string.english_clear_learned_confirm_title)) },
        text = { Text(stringResource(R.string.english_clear_learned_confirm_summary)) },
        confirmButton = {
            TextButton(onClick = { onConfirm.invoke(); onDismiss.invoke() }) { Text(stringResource(R.string.common_delete)) }
        },
        dismissButton = { TextButton(onClick = { onDismiss.invoke() }) { Text(stringResource(android.R.string.cancel)) } },
    )
}

/** Asks before the learned phrases are deleted: Delete runs [onConfirm] and closes, Cancel or outside only closes. */
@Composable
fun ClearPhrasesDialog(onConfirm: () -> Any?, onDismiss: () -> Any?, composer: P.i_2, changed: Int) {
    AlertDialog(
        onDismissRequest = { onDismiss() },
        title = { Text(stringResource(R.string.learned_phrases_clear_confirm_title)) },
        text = { Text(stringResource(R.string.learned_phrases_clear_confirm_summary)) },
        confirmButton = {
            TextButton(onClick = { onConfirm(); onDismiss() }) { Text(stringResource(R.string.common_delete)) }
        },
        dismissButton = { TextButton(onClick = { onDismiss() }) { Text(stringResource(android.R.string.cancel)) } },
    )
}

/** A word as learned words are compared: trimmed, lowercased and composed. */
internal fun normalizeWord(word: String): String = BigramEntry.normalizeWord(word)

/** The key of a learned pair: its language and both words normalized, so a pair from either store is one row. */
fun pairKey(language: String, word1: String, word2: String): String =
    BigramStore.languageKey(language) + ':' + CacheBucket.pairKey(BigramEntry.normalizeWord(word1), BigramEntry.normalizeWord(word2))

/** Whether the pair is already among [keys] (made by [pairKey]). */
fun isPairInBilingualSet(language: String, word1: String, word2: String, keys: Set<String>): Boolean =
    pairKey(language, word1, word2) in keys

/** The pair as one row per language it was used in, with its use count there. */
internal fun PersonalizationModel.Bigram.toUsageEntries(): List<PhraseRow> =
    langUsages.values.map { PhraseRow(it.usage, it.langTag?.tag ?: it.langKey, prevKey, it.surface.ifEmpty { nextSurface }) }

/** The personalization store once its own thread has read its database, waiting at most two seconds for that. */
suspend fun loadedPersonalizationStore(context: Context): PersonalizationSqliteStore {
    val store = PersonalizationSqliteStore.getInstance(context)
    val startMillis = System.currentTimeMillis()
    withContext(Dispatchers.IO) {
        while (!store.hydrated.get() && System.currentTimeMillis() - startMillis < 2000L) delay(20L)
    }
    return store
}

internal suspend fun awaitPersonalizationReady(context: Context): PersonalizationSqliteStore = loadedPersonalizationStore(context)

/**
 * Lists what [load] gives, filtered by the search field, at most [count] rows: a tap on a row forgets
 * it, Clear all asks through [onClearAll], Close runs [onDismiss].
 */
@Composable
fun <T> LearnedBrowserDialog(
    title: String,
    description: String,
    searchHint: String,
    count: Int,
    load: suspend () -> List<LabeledValue<T>>,
    keyOf: (T) -> Any,
    row: (T, P.i_2, Int) -> Unit,
    onForget: (T) -> Unit,
    onClearAll: () -> Any?,
    onDismiss: () -> Any?,
    composer: P.i_2,
    changed: Int,
) {
    var rows by remember { mutableStateOf<List<LabeledValue<T>>?>(null) }
    var forgotten by remember { mutableStateOf(setOf<Any>()) }
    var query by remember { mutableStateOf("") }
    LaunchedEffect(load) { rows = load() }
    AlertDialog(
        onDismissRequest = { onDismiss() },
        title = { Text(title) },
        text = {
            Column {
                Text(description)
                OutlinedTextField(value = query, onValueChange = { query = it }, placeholder = { Text(searchHint) }, singleLine = true)
                val needle = components.normalizeSearchText(query)
                val shown = rows.orEmpty().filter { keyOf(it.value) !in forgotten && it.label.contains(needle) }.take(count)
                if (rows != null && shown.isEmpty()) Text(stringResource(R.string.learned_data_empty))
                for (item in shown) {
                    Column(Modifier.clickable { onForget(item.value); forgotten = forgotten + keyOf(item.value) }) {
                        row(item.value, composer, 0)
                    }
                }
            }
        },
        confirmButton = { TextButton(onClick = { onClearAll() }) { Text(stringResource(R.string.learned_data_clear_all)) } },
        dismissButton = { TextButton(onClick = { onDismiss() }) { Text(stringResource(R.string.learned_data_close)) } },
    )
}

/** A plain action as the compiled-form dialogs take it. */
private fun action(block: () -> Unit): Function0<Unit> = object : Function0<Unit> {
    override fun invoke() = block()
}

/** The learned words and phrases: each list opens in a browser where a row is forgotten or the whole list cleared. */
@Composable
fun LearningDataManagerBlock(activity: SettingsActivity, composer: P.i_2, changed: Int) {
    val context = activity.applicationContext
    var browsing by remember { mutableStateOf(0) }
    var confirming by remember { mutableStateOf(0) }
    // Bumped after a clear, so an open browser loads its list again.
    var generation by remember { mutableStateOf(0) }
    sectionCard(title = stringResource(R.string.learned_data_title), icon = PrivacyIcon, tag = "learned_data") {
        SettingsNavRow(null, stringResource(R.string.learned_words_title), stringResource(R.string.learned_words_summary), "learned_words", { browsing = WORDS })
        SettingsNavRow(null, stringResource(R.string.learned_phrases_title), stringResource(R.string.learned_phrases_summary), "learned_phrases", { browsing = PHRASES })
    }
    val close = { browsing = 0 }
    if (browsing == WORDS) {
        val load: suspend () -> List<LabeledValue<WordRow>> = remember(generation) { { LearnedWordsLoader(context).load() } }
        LearnedBrowserDialog(
            stringResource(R.string.learned_words_heading), stringResource(R.string.learned_words_description),
            stringResource(R.string.learned_data_search_hint), BROWSER_ROWS, load,
            { row: WordRow -> "w:" + BigramEntry.normalizeWord(row.word) },
            { row: WordRow, _: P.i_2, _: Int -> Text(activity.getString(R.string.learned_words_row, row.word, row.usageCount.toString())) },
            // A tap forgets the word: the first commit's forget (PersonalizationLambda kind 4).
            { row: WordRow -> decode.PersonalizationLambda(4, context)(row) },
            { confirming = WORDS }, close, composer, 0,
        )
    } else if (browsing == PHRASES) {
        val load: suspend () -> List<LabeledValue<PhraseRow>> = remember(generation) { { LearnedPhraseLoader(context)() } }
        LearnedBrowserDialog(
            stringResource(R.string.learned_phrases_title), stringResource(R.string.learned_phrases_description),
            stringResource(R.string.learned_data_search_hint), BROWSER_ROWS, load,
            { row: PhraseRow -> "p:" + pairKey(row.language, row.word1, row.word2) },
            { row: PhraseRow, _: P.i_2, _: Int -> Text(activity.getString(R.string.learned_words_row, row.word1 + " " + row.word2, row.frequency.toString())) },
            { row: PhraseRow -> forgetWordPair(row.language, row.word1, row.word2, BigramStore.get(context), CacheBucket.get(context)) },
            { confirming = PHRASES }, close, composer, 0,
        )
    }
    val reload = action { generation += 1 }
    if (confirming == WORDS) {
        ClearWordsDialog(action { notifyIfNotSaved(activity, clearLearnedWords(context), reload) }, action { confirming = 0 }, composer, 0)
    } else if (confirming == PHRASES) {
        ClearPhrasesDialog({ notifyIfNotSaved(activity, clearLearnedPhrases(context), reload) }, { confirming = 0 }, composer, 0)
    }
}

private const val WORDS = 1
private const val PHRASES = 2
private const val BROWSER_ROWS = 200

/** Deletes the learned words: the vocabulary and the personalization model's words and pairs. */
private fun clearLearnedWords(context: Context): Boolean {
    PersonalizationStore.getInstance(context).clear()
    return PersonalizationSqliteStore.getInstance(context).clearLearned(true, true)
}

/** Deletes the learned phrases: the pair stores and the personalization model's pairs. */
private fun clearLearnedPhrases(context: Context): Boolean {
    BigramStore.get(context).clearAll()
    CacheBucket.get(context).clearAll()
    return PersonalizationSqliteStore.getInstance(context).clearLearned(false, true)
}
