/*
 * Shows a full-height column with a count header above a scrolling contraction list. The count is
 * the number of keyboardState words missing from selectedContractions plus the prediction-prior
 * entries that contractionFilter does not exclude. Both the header and the list receive the same
 * MutableState holders. This composable reads selectedContractions.value, so a change to that
 * state recomposes the total.
 */
package app.lorritec.keyboard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import j2.CustomThemeDiff
import j2.ImportPlan
import j2.LangWord
import j2.LegacyWordExclusions
import j2.SettingsSnapshot

@Composable
fun ContractionSuggestionsContent(
    keyboardState: ImportPlan,
    selectedContractions: MutableState<Set<String>>,
    resetAction: SettingsResetAction,
    contractionFilter: LegacyWordExclusions,
    restoreLauncher: BackupRestoreLauncher,
    suggestionsState: MutableState<SettingsSnapshot>,
    lastSuggestionsState: MutableState<SettingsSnapshot>,
    selectionCallbacks: CustomThemeDiff,
    knownSet: MutableState<Set<LangWord>>,
    nonPairedSet: MutableState<Set<LangWord>>,
    isExpanded: MutableState<Boolean>
) {
    Column(modifier = Modifier.fillMaxSize()) {
        // This counts words not yet selected. For example, 10 words with 3 selected gives 7.
        val unselectedCount = keyboardState.words.size - selectedContractions.value.size

        // Prediction entries that are not excluded, plus the extra count when enabled
        val totalSuggestionCount = keyboardState.predictionPriors?.let { priorData ->
            priorData.wordPriors.entries.sumOf { (key, prior) ->
                prior.scoredWords.keys.count { LangWord(key, it) !in contractionFilter.excludedScored } +
                    prior.listedWords.count { LangWord(key, it) !in contractionFilter.excludedListed }
            } + if (contractionFilter.includeExtra) priorData.extraCount else 0
        } ?: 0

        // For example, 7 unselected words plus 12 unexcluded prior entries gives a header total of
        // 19. When predictionPriors is null, the suggestion part is 0 and the total is just the
        // unselected count.
        val totalCount = unselectedCount + totalSuggestionCount

        ContractionSummaryHeader(
            totalCount,
            resetAction,
            ContractionHeaderAction(
                restoreLauncher,
                selectedContractions,
                suggestionsState,
                lastSuggestionsState,
                contractionFilter,
            ),
        )

        // weight(1f) gives the list whatever height the header leaves inside the fillMaxSize
        // column. The list scrolls while the header stays in place.
        LazyColumn(
            modifier = Modifier.weight(1f),
            content = ContractionListContent(
                keyboardState,
                suggestionsState,
                selectionCallbacks,
                lastSuggestionsState,
                selectedContractions,
                knownSet,
                nonPairedSet,
                isExpanded,
            ),
        )
    }
}
