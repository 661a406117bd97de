/*
 * Builds the import preview as lazy-list items, in a fixed order: summary, changed and added
 * entries, a mappings section, a custom themes section, learned dictionaries and keyboard
 * settings. Each section appears only when the plan has matching content. The mapping and theme
 * diffs are recomputed on every invocation from the current mode state, so changing the mode
 * changes what is listed.
 */
package app.lorritec.keyboard

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import app.lorritec.keyboard.importer.ChangeKind
import j2.CustomThemeDiff
import j2.ImportPlan
import app.lorritec.keyboard.importer.MappingDiff
import j2.MappingFlattener
import j2.SettingsSnapshot

/**
 * Renders the import diff as lazy-list items: summary header, modified and added entries,
 * mapping diff, custom theme diff, legacy dictionaries and the remaining settings.
 */
internal class SyncDiffRenderer(
    private val packImportPlan: ImportPlan,
    private val mappingDiffMode: MutableState<SettingsSnapshot>,
    private val legacyDiff: CustomThemeDiff?,
    private val legacyDiffMode: MutableState<SettingsSnapshot>,
    private val sharePayload: MutableState<Any?>,
    private val legacySharePayload: MutableState<Any?>,
    private val legacyPriorityTarget: MutableState<Any?>,
    private val legacyDictOnly: MutableState<Any?>,
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        // The summary header is always the first item, even when the plan is empty.
        scope.item { ImportSummaryHeader(packImportPlan) }

        // Modified entries
        val modifiedEntries = packImportPlan.entries.filter { it.kind == ChangeKind.MODIFIED }
        if (modifiedEntries.isNotEmpty()) {
            scope.item { ModifiedSectionCard(modifiedEntries) }
            // Entries are keyed by path. Compose lazy lists reject duplicate keys, so one path
            // must not appear twice across these sections.
            scope.items(modifiedEntries, key = { it.path }) { entry -> EntryRow(entry, sharePayload) }
        }

        // Added entries
        val addedEntries = packImportPlan.entries.filter { it.kind == ChangeKind.ADDED }
        if (addedEntries.isNotEmpty()) {
            scope.item { AddedSectionHeader(addedEntries) }
            scope.items(addedEntries, key = { it.path }) { entry -> EntryRow(entry, sharePayload) }
        }

        // This section needs mappingCount > 0. Even when no diff can be computed, the mode and
        // commit card below is still shown.
        if (packImportPlan.mappingCount > 0) {
            scope.item { MappingsTitle() }

            // Diff of the flattened old and new mappings.
            val baseDiff =
                packImportPlan.oldJson?.let { o ->
                    packImportPlan.newJson?.let { n ->
                        try {
                            // Failed parsing or flattening, any thrown exception, or a missing old
                            // or new JSON leaves baseDiff null, and the diff card is skipped.
                            val oldMap = MappingFlattener.flattenMappings(o.parseJson())
                            val newMap = MappingFlattener.flattenMappings(n.parseJson())
                            if (oldMap != null && newMap != null) {
                                // Example: old {a:1, b:2, c:3} and new {b:2, c:4, d:5} give added
                                // [d], removed [a], changed [c] and unchanged 1 (keys b and c are
                                // shared, and c changed).
                                val addedK = (newMap.keys - oldMap.keys).toList()
                                val removedK = (oldMap.keys - newMap.keys).toList()
                                val changedK =
                                    (oldMap.keys intersect newMap.keys)
                                        .filter { oldMap[it] != newMap[it] }
                                        .toList()
                                val unchanged = (oldMap.keys intersect newMap.keys).size - changedK.size
                                MappingDiff(
                                    added = addedK,
                                    removed = removedK,
                                    changed = changedK,
                                    unchanged = unchanged,
                                )
                            } else {
                                null
                            }
                        } catch (_: Exception) {
                            null
                        }
                    }
                }

            // Apply the selected import mode to the mapping diff.
            val filteredBase =
                baseDiff?.let { d ->
                    when (mappingDiffMode.value) {
                        // Additive keeps removed keys, so they count as unchanged. In the example
                        // this shows added [d], changed [c] and unchanged 2.
                        SettingsSnapshot.ADDITIVE ->
                            MappingDiff(
                                added = d.added,
                                removed = emptyList(),
                                changed = d.changed,
                                unchanged = d.removed.size + d.unchanged,
                            )
                        // Overwrite lists nothing and counts every old key as unchanged: 1 + 1 + 1
                        // = 3 in the example. As a result, the diff card below is not added.
                        SettingsSnapshot.OVERWRITE ->
                            MappingDiff(
                                added = emptyList(),
                                removed = emptyList(),
                                changed = emptyList(),
                                unchanged = d.removed.size + d.changed.size + d.unchanged,
                            )
                        SettingsSnapshot.MERGE -> d
                    }
                }

            // The card appears only if at least one list is non-empty, so a diff that only counts
            // unchanged keys shows nothing.
            if (filteredBase != null &&
                (filteredBase.added.isNotEmpty() || filteredBase.removed.isNotEmpty() || filteredBase.changed.isNotEmpty())
            ) {
                scope.item { MappingDiffCard(filteredBase) }
            }

            scope.item { MappingModeAndCommitCard(packImportPlan, mappingDiffMode) }
        }

        // This section uses the supplied legacyDiff rather than computing one, and filters it with
        // its own mode state by the same rules as the mappings.
        if (packImportPlan.customCount > 0) {
            scope.item { CustomThemesTitle() }

            // Apply the selected import mode to the custom theme diff.
            val baseLegacyDiff = legacyDiff
            val filteredLegacyDiff =
                baseLegacyDiff?.let { d ->
                    when (legacyDiffMode.value) {
                        SettingsSnapshot.ADDITIVE ->
                            CustomThemeDiff(
                                added = d.added,
                                removed = emptyList(),
                                changed = d.changed,
                                unchanged = d.removed.size + d.unchanged,
                            )
                        SettingsSnapshot.OVERWRITE ->
                            CustomThemeDiff(
                                added = emptyList(),
                                removed = emptyList(),
                                changed = emptyList(),
                                unchanged = d.removed.size + d.changed.size + d.unchanged,
                            )
                        SettingsSnapshot.MERGE -> d
                    }
                }

            if (filteredLegacyDiff != null &&
                (
                    filteredLegacyDiff.added.isNotEmpty() ||
                        filteredLegacyDiff.removed.isNotEmpty() ||
                        filteredLegacyDiff.changed.isNotEmpty()
                )
            ) {
                scope.item { LegacyCustomThemeDiffCard(filteredLegacyDiff) }
            }

            scope.item { PackCommitButton(packImportPlan, legacyDiffMode) }
        }
        val lg = packImportPlan.learnedData
        if (lg != null) {
            scope.item { LearnedSectionTitle() }
            // The "legacy-" prefix keeps these item keys apart from the entry paths used above.
            dictionarySections(scope, lg.wordMap, "legacy-", legacySharePayload, legacyPriorityTarget)
            if (lg.priorityCount > 0) {
                // A fixed key, added only when there are priorities to show.
                scope.item(key = "legacy-priorities") { LegacyPriorityRow(lg, legacyDictOnly) }
            }
        }
        // Keyboard settings come last, and only when the plan carries extras.
        if (packImportPlan.extras.isNotEmpty()) scope.item { KeyboardSettingsCard(packImportPlan) }
    }
}
