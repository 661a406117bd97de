/*
 * Builds the privacy section of the settings screen as one collapsible card, reading switch states
 * from the SettingsActivity and sending every switch change to SettingsPersonalEncryptionActions.
 * Refreshes are driven by three pieces of local state. An int refresh key, handed to the dialog
 * confirm buttons, restarts a LaunchedEffect that reloads learning stats. A page id, bumped by the
 * collected-data clear buttons, makes a remember block re-read SwipeMLDataStore statistics.
 * Performance metrics are fetched once while the section stays in composition. A separate helper
 * checks the app files directory for adaptive touch offset files.
 */
package settings

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.lorritec.keyboard.PredictionMetrics
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.ml.SwipeMLDataStore
import app.lorritec.keyboard.theme.LorriTecType
import components.SwitchRow
import icons.IconRegistry
import ui.selectableModifier
import java.io.File
import kotlin.math.roundToInt

/**
 * Holds no state of its own; everything the section shows lives either on the activity or in
 * values remembered inside the composable below.
 */
object PrivacySettingsScreen {

    /**
     * Everything renders inside SectionCard. Expansion is read from
     * activity.sectionStates().privacyExpanded and flipped through activity.togglePrivacySection,
     * so the card never keeps its own expanded flag. Because these are Compose State reads, the
     * section recomposes when the activity updates them.
     */
    @Composable
    fun PrivacySettingsContent(activity: SettingsActivity) {
        // These three are read by delegation, so any change recomposes this scope. language backs
        // the dictionary switch and also empties the learning sources list. theme backs the
        // adaptive offsets switch and enables the timezone switch. translatedResources backs the
        // journal switch and enables the clipboard switch.
        val language by activity.languageState
        val theme by activity.themeState
        val translatedResources by activity.translatedResourcesState

        // sectionId and targetId are plain strings handed to SectionCard unchanged; renaming them
        // here changes how the card is addressed elsewhere.
        SectionCard(
            activity = activity,
            title = stringResource(R.string.privacy_title),
            icon = IconRegistry.getIconSlot13(),
            sectionId = "privacy",
            expanded = activity.sectionStates().privacyExpanded.value,
            onExpandedChange = { activity.togglePrivacySection() },
            targetId = "faq_privacy"
        ) {
            Text(
                text = stringResource(R.string.settings_privacy_desc),
                modifier = Modifier.padding(bottom = 4.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = LorriTecType.body
            )

            // Passed into onTranslatedResourcesToggled, so the actions object decides whether
            // flipping the switch opens the disable dialog. remember keeps it across
            // recompositions but resets it to false when the section leaves composition.
            val showDisableDialog = remember { mutableStateOf(false) }
            // Bumped by the dialogs to reload the learned data statistics
            val learnedDataRefreshKey = remember { mutableIntStateOf(0) }

            Text(
                text = stringResource(R.string.settings_dictonaries),
                modifier = Modifier.padding(top = 8.dp, bottom = 4.dp),
                fontWeight = FontWeight.Medium
            )

            // The switch is bound to activity state rather than local state, so it only appears
            // flipped once the action has updated languageState.
            SwitchRow(
                activity = activity,
                title = stringResource(R.string.update_dictonar),
                description = stringResource(R.string.translate_linl_desc),
                checked = language,
                onToggle = { enabled ->
                    SettingsPersonalEncryptionActions.onTranslatedResourcesToggled(
                        activity = activity,
                        enabled = enabled,
                        showDialog = showDisableDialog
                    )
                }
            )

            // The dialog exists only while the flag is true. Tapping outside or pressing back
            // clears the flag. The confirm button gets both the flag and the refresh key, so
            // confirming can close the dialog and trigger a stats reload.
            if (showDisableDialog.value) {
                AlertDialog(
                    onDismissRequest = { showDisableDialog.value = false },
                    confirmButton = {
                        DisableDialogConfirmButton(activity, showDisableDialog, learnedDataRefreshKey)
                    },
                    dismissButton = { DisableDialogDismissButton(showDisableDialog) },
                    title = PrivacyComposables.disableDialogTitle,
                    text = PrivacyComposables.disableDialogText
                )
            }

            Text(
                text = stringResource(R.string.settings_platform_personalization),
                modifier = Modifier.padding(top = 16.dp, bottom = 4.dp),
                fontWeight = FontWeight.Medium
            )

            Text(
                text = stringResource(R.string.settings_platform_personalization_desc),
                modifier = Modifier.padding(bottom = 4.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 12.sp
            )

            // Turning this off makes theme false, which disables the timezone switch below without
            // changing that switch's checked value.
            SwitchRow(
                activity = activity,
                title = stringResource(R.string.privacy_adaptive_touch_offsets),
                description = stringResource(R.string.privacy_adaptive_touch_offsets_desc),
                checked = theme,
                onToggle = { enabled ->
                    SettingsPersonalEncryptionActions.onAdaptiveTouchOffsetsToggled(activity, enabled)
                }
            )

            // While theme is false this row is greyed out but still shows deviceTimezoneState, so
            // a previously enabled timezone setting stays visible as on.
            SwitchRow(
                activity = activity,
                title = stringResource(R.string.device_timezone),
                description = stringResource(R.string.timezone),
                checked = activity.deviceTimezoneState.value,
                onToggle = { enabled ->
                    SettingsPersonalEncryptionActions.onTimezoneToggled(activity, enabled)
                },
                enabled = theme
            )

            // translatedResources drives both this switch and the enabled state of the clipboard
            // switch after it.
            SwitchRow(
                activity = activity,
                title = stringResource(R.string.journal_personalization_title),
                description = stringResource(R.string.journal_personalization_desc),
                checked = translatedResources,
                onToggle = { enabled ->
                    SettingsPersonalEncryptionActions.onJournalPersonalizationToggled(activity, enabled)
                }
            )

            // Disabled whenever translatedResources is false; the checked value still comes from
            // clipboardLocalOnlyState.
            SwitchRow(
                activity = activity,
                title = stringResource(R.string.clipboard_local_only_title),
                description = stringResource(R.string.timezone),
                checked = activity.clipboardLocalOnlyState.value,
                onToggle = { enabled ->
                    SettingsPersonalEncryptionActions.onClipboardLocalOnlyToggled(activity, enabled)
                },
                enabled = translatedResources
            )

            // Learned data section
            val learningStats = remember { mutableStateOf<LearningStats?>(null) }
            // Each clear dialog has its own flag, so opening one never opens the other, and each
            // dialog closes by clearing only its own flag.
            val showClearLearnedDataDialog = remember { mutableStateOf(false) }
            val showClearClipboardDialog = remember { mutableStateOf(false) }

            // Reload learning stats whenever the refresh key changes
            LaunchedEffect(learnedDataRefreshKey.intValue) {
                // This runs on first composition with key 0, then again each time the key changes;
                // the previous coroutine is cancelled on restart. learningStats is not reset to
                // null, so after a bump from 0 to 1 the old numbers stay on screen until
                // collectStats returns the new ones.
                learningStats.value =
                    app.lorritec.keyboard.ml.LearningStatsCollector.collectStats(activity)
            }

            Text(
                text = stringResource(R.string.privacy_learned_data),
                modifier = Modifier
                    .padding(top = 16.dp, bottom = 4.dp)
                    .then(selectableModifier(activity, "privacy_learned_data")),
                fontWeight = FontWeight.Medium
            )

            Text(
                text = stringResource(R.string.translated_resources_toggle_desc),
                modifier = Modifier.padding(bottom = 4.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 12.sp
            )

            // Copying into a local val lets the null checks below smart-cast, and every check in
            // this render sees the same snapshot.
            val currentStats = learningStats.value

            Text(
                text = when {
                    // The null check must come first: isEmpty is only reached once stats have
                    // loaded, and until then the loading text shows.
                    currentStats == null -> stringResource(R.string.loading)
                    currentStats.isEmpty() -> stringResource(R.string.privacy_learned_data_empty)
                    else -> stringResource(
                        R.string.translated_resources_personal_words,
                        currentStats.dictionaryWords,
                        currentStats.correctionMappings,
                        currentStats.frequencyWords
                    )
                },
                modifier = Modifier.padding(bottom = 4.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 12.sp
            )

            // Hidden while loading and when the clipboard count is zero, so this line never reads
            // "0".
            if (currentStats != null && currentStats.clipboardHistoryCount > 0) {
                Text(
                    text = stringResource(
                        R.string.clipboard_history_count,
                        currentStats.clipboardHistoryCount
                    ),
                    modifier = Modifier.padding(bottom = 4.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 12.sp
                )
            }

            // Only shown when stats are loaded and report the language model as loaded. There is
            // no message for the not-loaded case.
            if (currentStats != null && currentStats.languageModelLoaded) {
                Text(
                    text = stringResource(R.string.language_model_status),
                    modifier = Modifier.padding(bottom = 4.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 12.sp
                )
            }

            // Sources that feed learning; none are listed while the first toggle is off
            val learningSource = stringResource(R.string.privacy_source_learning)
            // The learning entry is included only while enableLearning is on; otherwise it becomes
            // null and is dropped by listOfNotNull.
            val enabledLearningSource = if (activity.enableLearning.value) learningSource else null
            val autoCorrectionSource = stringResource(R.string.privacy_source_auto_correction)
            // Typing history and personal dictionary are always added, so this list has at least
            // two entries. Example: learning off and auto-correction on gives three entries,
            // auto-correction, typing history and personal dictionary.
            val learningSources = listOfNotNull(
                enabledLearningSource,
                if (activity.enableAutoCorrection.value) autoCorrectionSource else null,
                stringResource(R.string.privacy_source_typing_history),
                stringResource(R.string.privacy_source_personal_dictionary)
            )
            // learningSources is never empty, so the "none" message below appears only when
            // language is false.
            val activeSources = if (!language) emptyList() else learningSources

            Text(
                text = if (activeSources.isEmpty()) {
                    stringResource(R.string.privacy_learning_sources_none)
                } else {
                    // The active sources are joined with ", " into a single format argument, in
                    // the order they were built above.
                    stringResource(R.string.privacy_learning_sources_list, activeSources.joinToString(", "))
                },
                modifier = Modifier.padding(bottom = 8.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 12.sp
            )

            // weight(1f) on both buttons splits the row width evenly, with an 8dp gap between
            // them.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Tagged "privacy_learning_sources" through selectableModifier so it can be
                // targeted the same way as the section headers.
                OutlinedButton(
                    onClick = { activity.showLearningSources() },
                    modifier = Modifier
                        .weight(1f)
                        .then(selectableModifier(activity, "privacy_learning_sources")),
                    content = PrivacyComposables.learningSourcesLabel
                )
                // Disabled while stats are still null and when they are empty, so the clear dialog
                // can only open when there is something to clear.
                OutlinedButton(
                    onClick = { showClearLearnedDataDialog.value = true },
                    modifier = Modifier.weight(1f),
                    enabled = currentStats != null && !currentStats.isEmpty(),
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.error),
                    content = PrivacyComposables.clearLearnedDataLabel
                )
            }

            // Enabled only once stats have loaded with a clipboard history count above zero.
            OutlinedButton(
                onClick = { showClearClipboardDialog.value = true },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                enabled = currentStats != null && currentStats.clipboardHistoryCount > 0,
                colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.error),
                content = PrivacyComposables.clearClipboardLabel
            )

            // AlertDialog opens in its own window, so where it sits in this column does not affect
            // layout; only the flag decides whether it shows.
            if (showClearClipboardDialog.value) {
                AlertDialog(
                    onDismissRequest = { showClearClipboardDialog.value = false },
                    confirmButton = {
                        ClearClipboardConfirmButton(activity, showClearClipboardDialog, learnedDataRefreshKey)
                    },
                    dismissButton = { ClearClipboardDismissButton(showClearClipboardDialog) },
                    title = PrivacyComposables.clearClipboardDialogTitle,
                    text = PrivacyComposables.clearClipboardDialogText
                )
            }

            // Confirming goes through ClearLearnedDataConfirmButton with the shared refresh key,
            // the same key the clipboard dialog uses, so either confirm reloads the whole stats
            // block.
            if (showClearLearnedDataDialog.value) {
                AlertDialog(
                    onDismissRequest = { showClearLearnedDataDialog.value = false },
                    confirmButton = {
                        ClearLearnedDataConfirmButton(activity, showClearLearnedDataDialog, learnedDataRefreshKey)
                    },
                    dismissButton = { ClearLearnedDataDismissButton(showClearLearnedDataDialog) },
                    title = PrivacyComposables.clearLearnedDataDialogTitle,
                    text = PrivacyComposables.clearLearnedDataDialogText
                )
            }

            Text(
                text = stringResource(R.string.settings_journal_personalization),
                modifier = Modifier.padding(top = 16.dp, bottom = 4.dp),
                fontWeight = FontWeight.Medium
            )

            // Read through .value rather than a delegate, which still subscribes this scope to
            // changes in journalPrivacyState.
            SwitchRow(
                activity = activity,
                title = stringResource(R.string.translated_resources_journal_privacy),
                description = stringResource(R.string.translated_resources_journal_privacy_desc),
                checked = activity.journalPrivacyState.value,
                onToggle = { enabled ->
                    SettingsPersonalEncryptionActions.onTranslatedResourcesSettingsToggled(activity, enabled)
                }
            )

            SwitchRow(
                activity = activity,
                title = stringResource(R.string.exclude_daily_habit_title),
                description = stringResource(R.string.exclude_daily_habit_desc),
                checked = activity.excludeDailyHabitState.value,
                onToggle = { enabled ->
                    SettingsPersonalEncryptionActions.onExcludeDailyHabitToggled(activity, enabled)
                }
            )

            // Collected data section
            Text(
                text = stringResource(R.string.privacy_collected_data),
                modifier = Modifier
                    .padding(top = 16.dp, bottom = 4.dp)
                    .then(selectableModifier(activity, "privacy_collected_data")),
                fontWeight = FontWeight.Medium
            )

            // Starts at 0 on each fresh composition. Each increment invalidates the keyed remember
            // below, so the next composition re-reads the statistics.
            var dataStatisticsPageId by remember { mutableIntStateOf(0) }

            // Re-read only when dataStatisticsPageId changes. Only the clear buttons bump it,
            // so the other buttons leave these numbers as they are until the key changes or the
            // screen is recomposed from scratch. The read runs synchronously during composition.
            val stats = remember(dataStatisticsPageId) {
                // Any Exception from getInstance or getStatistics becomes null, which falls into
                // the "no collected data" branch rather than crashing composition.
                try {
                    SwipeMLDataStore.getInstance(activity).getStatistics()
                } catch (e: Exception) {
                    null
                }
            }

            // Both a failed read and a totalCount of 0 show the same empty text. The export, share
            // and clear buttons exist only when there is data.
            if (stats != null && stats.totalCount > 0) {
                Text(
                    text = stringResource(
                        R.string.collected_data_statistics,
                        stats.totalCount,
                        stats.uniqueWords
                    ),
                    modifier = Modifier.padding(bottom = 8.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 12.sp
                )

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    OutlinedButton(
                        onClick = { activity.exportCollectedData() },
                        modifier = Modifier.weight(1f),
                        content = PrivacyComposables.exportCollectedDataLabel
                    )
                    OutlinedButton(
                        onClick = { activity.shareCollectedData() },
                        modifier = Modifier.weight(1f),
                        content = PrivacyComposables.shareCollectedDataLabel
                    )
                }

                Spacer(modifier = Modifier.height(8.dp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The clear runs first and the key bumps second. If the clear empties the
                    // store, the re-read returns totalCount 0 and this whole button block is
                    // replaced by the empty text.
                    OutlinedButton(
                        onClick = {
                            activity.clearOldCollectedData()
                            dataStatisticsPageId++
                        },
                        modifier = Modifier.weight(1f),
                        content = PrivacyComposables.clearOldCollectedDataLabel
                    )
                    // Follows the same clear-then-bump order as the button beside it, and uses
                    // error colouring because it removes all collected data.
                    OutlinedButton(
                        onClick = {
                            activity.clearCollectedData()
                            dataStatisticsPageId++
                        },
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.error),
                        content = PrivacyComposables.clearCollectedDataLabel
                    )
                }
            } else {
                Text(
                    text = stringResource(R.string.collected_data_none),
                    modifier = Modifier.padding(bottom = 8.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 12.sp
                )
            }

            // Performance Metrics Section
            Text(
                text = stringResource(R.string.privacy_performance_metrics),
                modifier = Modifier
                    .padding(top = 16.dp, bottom = 4.dp)
                    .then(selectableModifier(activity, "privacy_performance_metrics")),
                fontWeight = FontWeight.Medium
            )

            // Not keyed, so the instance is fetched only once while this section stays in
            // composition. A thrown Exception becomes null and shows the empty metrics text.
            val performanceStats = remember {
                try {
                    PredictionMetrics.getInstance(activity)
                } catch (e: Exception) {
                    null
                }
            }

            // Metrics are shown if either the stored prediction total or the sample count is
            // positive, so the summary can appear with a total of 0.
            if (performanceStats != null &&
                (performanceStats.prefs.getLong("total_predictions", 0L) > 0L ||
                        performanceStats.sampleCount() > 0L)
            ) {
                val prefs = performanceStats.prefs
                // The average is total inference time divided by total predictions, as a Double
                // and then rounded. For example, 1250 ms over 4 predictions is 312.5, and
                // roundToInt gives 313.
                val totalPredictions = prefs.getLong("total_predictions", 0L)
                Text(
                    text = stringResource(
                        R.string.privacy_performance_metrics_summary,
                        totalPredictions,
                        if (totalPredictions > 0L) {
                            (prefs.getLong("total_inference_time_ms", 0L).toDouble() / totalPredictions).roundToInt()
                        } else {
                            // This guard matters when only samples exist: dividing 0.0 by 0 gives
                            // NaN, and roundToInt throws on NaN.
                            0
                        },
                        performanceStats.summary()
                    ),
                    modifier = Modifier.padding(bottom = 8.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 12.sp
                )

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The two metrics buttons only call the activity; nothing here changes a key,
                    // so what this section shows depends on recomposition.
                    OutlinedButton(
                        onClick = { activity.resetPerformanceMetrics() },
                        modifier = Modifier.weight(1f),
                        content = PrivacyComposables.resetPerformanceMetricsLabel
                    )
                    OutlinedButton(
                        onClick = { activity.exportAnalytics() },
                        modifier = Modifier.weight(1f),
                        content = PrivacyComposables.exportAnalyticsLabel
                    )
                }
            } else {
                // This covers both a failed getInstance and a store with no predictions and no
                // samples.
                Text(
                    text = stringResource(R.string.privacy_performance_metrics_empty),
                    modifier = Modifier.padding(bottom = 8.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 12.sp
                )
            }
        }
    }

    /** The section as its restart lambda calls it. */
    @JvmStatic
    fun PrivacySettingsContent(activity: SettingsActivity, composer: Any?, changed: Int) = PrivacySettingsContent(activity)

    /**
     * Looks in the application context's files directory when one is available, falling back to
     * the given context, and returns false if filesDir is null. It only checks that files exist
     * and never reads them.
     */
    fun hasAdaptiveTouchOffsets(context: Context): Boolean {
        val filesDirectory = (context.applicationContext ?: context).filesDir ?: return false
        // Either the main file or its ".tmp" companion is enough, so a lone .tmp file still makes
        // this return true.
        return File(filesDirectory, "vietlish_adaptive_touch_offsets.txt").exists() ||
            File(filesDirectory, "vietlish_adaptive_touch_offsets.txt.tmp").exists()
    }
}
