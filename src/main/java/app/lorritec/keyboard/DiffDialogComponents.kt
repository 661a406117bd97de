package app.lorritec.keyboard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import j2.ImportPlan
import j2.LangChanges
import j2.LangWord
import j2.LearnedDataImportPlan
import j2.LearnedValue
import j2.SettingsSnapshot

/** The pieces of the import review dialogs: the lines, counts, choices and lists they show. */
object DiffDialogComponents {
    /** How many entries an expandable list shows before it is opened. */
    private const val COLLAPSED_ROWS = 5

    @JvmStatic fun BodyLine(text: String, composer: Composer?, changed: Int) = Text(text, Modifier.padding(vertical = 2.dp))

    @JvmStatic fun BodyText(text: String, composer: Composer?, changed: Int) = Text(text, Modifier.padding(horizontal = 16.dp, vertical = 4.dp))

    /** The heading of one group of a diff list. */
    @JvmStatic fun textItem(text: String, composer: Composer?, changed: Int) = Text(text, Modifier.padding(top = 12.dp, bottom = 4.dp))

    /** The four counts of a review: added, changed, removed and unchanged entries. */
    @JvmStatic fun CountSummary(added: Int, changed: Int, removed: Int, unchanged: Int, composer: Composer?, flags: Int) {
        Column(Modifier.fillMaxWidth()) {
            Text("+$added  ~$changed  -$removed")
            Text(stringResource(R.string.import_diff_unchanged) + ": $unchanged")
        }
    }

    /** The counts of an import's [diff], as [CountSummary] shows them. */
    @JvmStatic fun ChangeSummary(diff: importing.ImportDiff, composer: Composer?, flags: Int) =
        CountSummary(diff.added, diff.changed, diff.removed, diff.unchanged, composer, flags)

    /** A search field over [items]: typing calls [onSearch], a row calls [onSelect], the clear button [onClear]. */
    @JvmStatic fun SearchableList(query: String, items: List<*>, onSearch: Function1<Any?, *>, onSelect: Function1<Any?, *>,
                                  onClear: Function1<Any?, *>, composer: Composer?, changed: Int) {
        Column(Modifier.fillMaxWidth()) {
            Row {
                OutlinedTextField(query, { onSearch(it) }, Modifier.padding(4.dp))
                if (query.isNotEmpty()) TextButton({ onClear("") }) { Text(stringResource(R.string.a11y_clear)) }
            }
            for (item in items) Text(item.toString(), Modifier.fillMaxWidth().clickable { onSelect(item) }.padding(8.dp))
        }
    }

    /** The learned data an import brings: word pairs, word triples and vocabulary words. */
    @JvmStatic fun ItemCounts(plan: LearnedDataImportPlan, composer: Composer?, changed: Int) =
        Text(stringResource(R.string.import_learned_counts, plan.bigramEntries, plan.trigramEntries, plan.vocabularyWords))

    /** The kind of a learned value, as its type's name. */
    @JvmStatic fun TypeLabel(value: LearnedValue, composer: Composer?, changed: Int) = Text(value.javaClass.simpleName)

    @JvmStatic fun VersionCard(plan: ImportPlan, composer: Composer?, changed: Int) {
        Card(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
            Text(stringResource(R.string.backup_import_source_version, plan.sourceVersion), Modifier.padding(12.dp))
        }
    }

    /** The first entries of [entries], and a button that shows the rest. */
    @JvmStatic fun ExpandableList(entries: List<*>, composer: Composer?, changed: Int) {
        val expanded = remember { mutableStateOf(false) }
        Column(Modifier.fillMaxWidth()) {
            for (entry in if (expanded.value) entries else entries.take(COLLAPSED_ROWS)) Text(entry.toString())
            if (!expanded.value && entries.size > COLLAPSED_ROWS) {
                TextButton({ expanded.value = true }) { Text(stringResource(R.string.help_show_more)) }
            }
        }
    }

    /** The custom themes an import adds, changes and removes ([j2.CustomThemeDiff] under its compiled-form name). */
    @JvmStatic fun DiffList(diff: j2.CustomThemeDiff, composer: Composer?, changed: Int) {
        val themes = diff as j2.CustomThemeDiff
        Column(Modifier.fillMaxWidth()) {
            for (theme in themes.added) Text("+ ${theme.name}")
            for (theme in themes.changed) Text("~ ${theme.name}")
            for (theme in themes.removed) Text("- ${theme.name}")
            if (themes.unchanged > 0) Text(stringResource(R.string.import_diff_unchanged) + ": ${themes.unchanged}")
        }
    }

    /** Whether the [count] entries are imported. */
    @JvmStatic fun ToggleRow(count: Int, value: Boolean, onChange: Function1<Any?, *>, composer: Composer?, changed: Int) {
        Row(Modifier.fillMaxWidth().clickable { onChange(!value) }.padding(8.dp)) {
            Text(stringResource(R.string.import_diff_count, count), Modifier.weight(1f))
            Switch(value, { onChange(it) })
        }
    }

    /** What an import does with settings that differ: override them or skip them (keep what is there). */
    @JvmStatic fun ConflictChoices(summary: String, override: String, skip: String, importable: String, value: SettingsSnapshot,
                                   onChange: Function1<Any?, *>, composer: Composer?, changed: Int) {
        Column(Modifier.fillMaxWidth()) {
            Text(summary)
            for ((label, choice) in listOf(override to SettingsSnapshot.OVERWRITE, skip to SettingsSnapshot.ADDITIVE)) {
                Row(Modifier.fillMaxWidth().clickable { onChange(choice) }) {
                    RadioButton(value == choice, { onChange(choice) })
                    Text(label)
                }
            }
            Text(importable)
        }
    }

    /** The head of an import review: how many entries it takes ([count]), Cancel ([onCancel]) and Confirm ([onApply]). */
    @JvmStatic fun SummaryHeader(count: Int, onCancel: Function0<*>, onApply: Function0<*>, composer: Composer?, changed: Int) {
        Row(Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.import_diff_count, count), Modifier.weight(1f))
            TextButton({ onCancel() }) { Text(stringResource(R.string.cancel)) }
            TextButton({ onApply() }) { Text(stringResource(R.string.confirm)) }
        }
    }

    @JvmStatic fun diffDialog(summary: String, override: String, skip: String, importable: String, value: SettingsSnapshot,
                              onChange: Function1<Any?, *>, composer: Composer?, changed: Int) =
        ConflictChoices(summary, override, skip, importable, value, onChange, composer, changed)

    /**
     * One language of a dictionary import: a switch that takes or leaves all its words ([onLangToggle]), then a
     * check box per new custom word and per disabled word, checked when [selectedNew] / [selectedDisabled] hold it;
     * a box hands its word and new state to [onWordToggle].
     */
    @JvmStatic fun CategorySection(lang: String, changes: LangChanges, selectedNew: Set<*>, selectedDisabled: Set<*>,
                                   onWordToggle: Function2<Any?, Any?, *>, onLangToggle: WordPairToggler,
                                   composer: Composer?, changed: Int) {
        val words = changes.newCustomWords.keys.map { LangWord(lang, it) }
        val disabled = changes.newDisabledWords.map { LangWord(lang, it) }
        Column(Modifier.fillMaxWidth()) {
            Row(Modifier.fillMaxWidth()) {
                Text(lang, Modifier.weight(1f))
                Switch(selectedNew.containsAll(words) && selectedDisabled.containsAll(disabled), { onLangToggle(lang, it) })
            }
            for ((word, selected) in words.map { it to selectedNew } + disabled.map { it to selectedDisabled }) {
                Row(Modifier.fillMaxWidth().clickable { onWordToggle(word, word !in selected) }) {
                    Checkbox(word in selected, { onWordToggle(word, it) })
                    Text(word.word)
                }
            }
        }
    }
}
