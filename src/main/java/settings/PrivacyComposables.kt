@file:Suppress("UNCHECKED_CAST")

package settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.ml.LearningStatsCollector

/** The texts of the privacy section's buttons and dialogs. */
object PrivacyComposables {
    private fun label(id: Int): @Composable RowScope.() -> Unit = { Text(stringResource(id)) }
    private fun text(id: Int): @Composable () -> Unit = { Text(stringResource(id)) }

    val disableDialogTitle = text(R.string.privacy_disable_dictionary_title)
    val disableDialogText = text(R.string.privacy_disable_dictionary_text)
    val learningSourcesLabel = label(R.string.privacy_learning_sources_button)
    val clearLearnedDataLabel = label(R.string.privacy_clear_learned)
    val clearLearnedDataDialogTitle = text(R.string.english_clear_learned_confirm_title)
    val clearLearnedDataDialogText = text(R.string.english_clear_learned_confirm_summary)
    val clearClipboardLabel = label(R.string.cmd_clear_clipboard)
    val clearClipboardDialogTitle = text(R.string.privacy_clear_clipboard_title)
    val clearClipboardDialogText = text(R.string.privacy_clear_clipboard_text)
    val exportCollectedDataLabel = label(R.string.privacy_export_data)
    val shareCollectedDataLabel = label(R.string.privacy_share_data)
    val clearOldCollectedDataLabel = label(R.string.privacy_clear_old_data)
    val clearCollectedDataLabel = label(R.string.privacy_clear_swipe_data)
    val resetPerformanceMetricsLabel = label(R.string.privacy_clear_metrics)
    val exportAnalyticsLabel = label(R.string.privacy_export_metrics)
}

/** The privacy card: anchored at "section_" + [sectionId], where the search and the scroll_to extra go. */
@Composable
internal fun SectionCard(
    activity: SettingsActivity,
    title: String,
    icon: Any?,
    sectionId: String,
    expanded: Boolean,
    onExpandedChange: (Boolean) -> Unit,
    targetId: String?,
    content: @Composable () -> Unit,
) = components.settingsCard(activity, title, "section_$sectionId", expanded, onExpandedChange, content)

@Composable
private fun DialogButton(textId: Int, onClick: () -> Unit) = TextButton(onClick = onClick) { Text(stringResource(textId)) }

/** Turns the dictionary updates off and forgets the learned words; the figures reload. */
@Composable
fun DisableDialogConfirmButton(activity: SettingsActivity, show: MutableState<Boolean>, refreshKey: MutableIntState) =
    DialogButton(R.string.confirm) {
        SettingsPersonalEncryptionActions.setTranslatedResources(activity, false)
        LearningStatsCollector.clearLearnedData(activity)
        show.value = false
        refreshKey.intValue++
    }

@Composable
fun DisableDialogDismissButton(show: MutableState<Boolean>) = DialogButton(R.string.cancel) { show.value = false }

@Composable
fun ClearClipboardConfirmButton(activity: SettingsActivity, show: MutableState<Boolean>, refreshKey: MutableIntState) =
    DialogButton(R.string.delete) {
        LearningStatsCollector.clearClipboardHistory(activity)
        show.value = false
        refreshKey.intValue++
    }

@Composable
fun ClearClipboardDismissButton(show: MutableState<Boolean>) = DialogButton(R.string.cancel) { show.value = false }

/** The first commit's content of this button: SettingsActivityContent (its click SettingsAction2). */
@Composable
fun ClearLearnedDataConfirmButton(activity: SettingsActivity, show: MutableState<Boolean>, refreshKey: MutableIntState) {
    SettingsActivityContent(activity, show as P.c0_2<Boolean>, refreshKey as P.a0_2).invoke(ComposerImpl.current(), 0)
}

@Composable
fun ClearLearnedDataDismissButton(show: MutableState<Boolean>) {
    EnabledStateContent(show as P.c0_2<Boolean>).invoke(ComposerImpl.current(), 0)
}
