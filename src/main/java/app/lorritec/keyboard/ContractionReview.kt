package app.lorritec.keyboard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import j2.CustomThemeDiff
import j2.ImportPlan
import j2.LangWord
import j2.LegacyWordExclusions
import j2.SettingsSnapshot

/** The settings import review's head: its title, how many changes it applies, Cancel ([onCancel]) and Apply ([onApply]). */
@Composable
fun ContractionSummaryHeader(count: Int, onCancel: SettingsResetAction, onApply: ContractionHeaderAction) {
    Column {
        Text(stringResource(R.string.import_diff_title))
        Text(stringResource(R.string.import_diff_count, count.toString()))
        Row {
            TextButton(onClick = { onCancel.invoke() }) { Text(stringResource(R.string.common_cancel)) }
            TextButton(onClick = onApply) { Text(stringResource(R.string.import_diff_apply)) }
        }
    }
}

/**
 * The review's Apply: hands the plan's excluded keys, the short-swipe and custom-theme modes and the legacy word
 * exclusions to [launcher] (BackupRestoreLauncher, which applies the plan).
 */
class ContractionHeaderAction(
    private val launcher: BackupRestoreLauncher,
    private val excludedKeys: MutableState<Set<String>>,
    private val shortSwipeMode: MutableState<SettingsSnapshot>,
    private val customThemeMode: MutableState<SettingsSnapshot>,
    private val legacyWords: LegacyWordExclusions,
) : () -> Unit {
    override fun invoke() {
        launcher.invoke(excludedKeys.value, shortSwipeMode.value, customThemeMode.value, legacyWords)
    }
}

/**
 * The review's list: the header, which shows or hides ([expanded]) the changed preferences, each with a check box
 * that keeps it in the import or leaves it out ([excludedKeys]); the custom themes the file adds, changes or removes;
 * and the dictionary words the plan carries, each with a check box that leaves it out ([excludedScored] for a custom
 * word, [excludedListed] for a word switched off).
 */
class ContractionListContent(
    private val plan: ImportPlan,
    private val shortSwipeMode: MutableState<SettingsSnapshot>,
    private val themes: CustomThemeDiff,
    private val customThemeMode: MutableState<SettingsSnapshot>,
    private val excludedKeys: MutableState<Set<String>>,
    private val excludedScored: MutableState<Set<LangWord>>,
    private val excludedListed: MutableState<Set<LangWord>>,
    private val expanded: MutableState<Boolean>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item {
            Text(stringResource(R.string.import_diff_header), modifier = Modifier.clickable { expanded.value = !expanded.value })
        }
        if (expanded.value) {
            for (key in plan.words) scope.item(key) {
                CheckRow(key !in excludedKeys.value, "$key: ${plan.changes[key]}") { keep ->
                    excludedKeys.value = if (keep) excludedKeys.value - key else excludedKeys.value + key
                }
            }
        }
        for (theme in themes.added) scope.item { Text("+ ${theme.name}") }
        for (theme in themes.changed) scope.item { Text("~ ${theme.name}") }
        for (theme in themes.removed) scope.item { Text("- ${theme.name}") }
        if (themes.unchanged > 0) scope.item { Text("${stringResource(R.string.import_diff_unchanged)}: ${themes.unchanged}") }
        val priors = plan.predictionPriors ?: return
        for ((lang, prior) in priors.wordPriors) {
            for (word in prior.scoredWords.keys) toggleRow(scope, excludedScored, LangWord(lang, word), "+ $word ($lang)")
            for (word in prior.listedWords) toggleRow(scope, excludedListed, LangWord(lang, word), "− $word ($lang)")
        }
    }

    private fun toggleRow(scope: LazyListScope, excluded: MutableState<Set<LangWord>>, word: LangWord, label: String) =
        scope.item {
            CheckRow(word !in excluded.value, label) { keep ->
                excluded.value = if (keep) excluded.value - word else excluded.value + word
            }
        }
}

@Composable
private fun CheckRow(checked: Boolean, label: String, onChange: (Boolean) -> Unit) {
    Row {
        Checkbox(checked = checked, onCheckedChange = onChange)
        Text(label)
    }
}
