package app.lorritec.keyboard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.lorritec.keyboard.importer.ChangeKind
import app.lorritec.keyboard.importer.MappingDiff
import j2.CustomThemeDiff
import j2.ImportPlan
import j2.SettingsSnapshot

// SyncDiffRenderer's view of j2.ImportPlan, whose entries are "key: value" lines of changed preferences.

/** An entry's preference key. */
internal val String.path: String get() = substringBefore(": ")

/** A settings plan lists only preferences whose value differs from the current one. */
internal val String.kind: ChangeKind get() = ChangeKind.MODIFIED

/** A settings plan carries no short-swipe mappings, so no mapping JSON either. */
internal val ImportPlan.mappingCount: Int get() = 0
internal val ImportPlan.oldJson: String? get() = null
internal val ImportPlan.newJson: String? get() = null
internal val ImportPlan.customCount: Int get() = themesCount
internal val ImportPlan.learnedData: LearnedData? get() = null
internal val ImportPlan.extras: List<String> get() = emptyList()

/** The text as a JSON element (gson's parse), for MappingFlattener. */
internal fun String.parseJson(): com.google.gson.JsonElement = com.google.gson.JsonParser.parseString(this)

/** A legacy dictionary's words with their frequencies, and how many priority entries it holds. */
internal class LearnedData(val wordMap: Map<String, Int>, val priorityCount: Int)

@Composable
internal fun ImportSummaryHeader(plan: ImportPlan) {
    Text("${plan.importableCount} settings, ${plan.themesCount} custom themes")
}

@Composable
internal fun ModifiedSectionCard(entries: List<String>) {
    Text("Modified (${entries.size})")
}

@Composable
internal fun AddedSectionHeader(entries: List<String>) {
    Text("Added (${entries.size})")
}

@Composable
internal fun EntryRow(entry: String, sharePayload: MutableState<Any?>) {
    Text(entry)
}

@Composable
internal fun MappingsTitle() {
    Text("Short-swipe mappings")
}

@Composable
internal fun MappingDiffCard(diff: MappingDiff) {
    Column {
        Text("+${diff.added.size} -${diff.removed.size} ~${diff.changed.size} =${diff.unchanged}")
        (diff.added.map { "+ $it" } + diff.removed.map { "- $it" } + diff.changed.map { "~ $it" }).forEach { Text(it) }
    }
}

@Composable
internal fun ModePicker(mode: MutableState<SettingsSnapshot>) {
    Column {
        Text("Mode: ${mode.value}")
        SettingsSnapshot.values().forEach { m -> Button(onClick = { mode.value = m; Unit }) { Text(m.name) } }
    }
}

@Composable
internal fun MappingModeAndCommitCard(plan: ImportPlan, mode: MutableState<SettingsSnapshot>) {
    ModePicker(mode)
}

@Composable
internal fun CustomThemesTitle() {
    Text("Custom themes")
}

@Composable
internal fun LegacyCustomThemeDiffCard(diff: CustomThemeDiff) {
    Column {
        Text("+${diff.added.size} -${diff.removed.size} ~${diff.changed.size} =${diff.unchanged}")
        (diff.added.map { "+ ${it.name}" } + diff.removed.map { "- ${it.name}" } + diff.changed.map { "~ ${it.name}" })
            .forEach { Text(it) }
    }
}

@Composable
internal fun PackCommitButton(plan: ImportPlan, mode: MutableState<SettingsSnapshot>) {
    ModePicker(mode)
}

@Composable
internal fun LearnedSectionTitle() {
    Text("Learned words")
}

/** One row per word, keyed by [prefix] and the word. */
internal fun dictionarySections(
    scope: LazyListScope,
    wordMap: Map<String, Int>,
    prefix: String,
    sharePayload: MutableState<Any?>,
    priorityTarget: MutableState<Any?>,
) {
    scope.items(wordMap.entries.toList(), key = { prefix + it.key }) { e -> Text("${e.key}: ${e.value}") }
}

@Composable
internal fun LegacyPriorityRow(data: LearnedData, dictOnly: MutableState<Any?>) {
    Text("${data.priorityCount} priorities")
}

@Composable
internal fun KeyboardSettingsCard(plan: ImportPlan) {
    Column { plan.extras.forEach { Text(it) } }
}
