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

/**
 * The texts of the privacy section's buttons and dialogs: the first commit's SettingsComposables5 holds them, its
 * lambdas numbered in the screen's order (the disable dialog's confirm, dismiss, title and text; the learning sources,
 * clear learned data and clear clipboard buttons; the clipboard dialog's four; the learned-data dialog's four; the
 * collected data's export, share, clear old and clear; the metrics' reset and export).
 */
object PrivacyComposables {
    private fun label(l: X.a_2): @Composable RowScope.() -> Unit = { l.invoke(this, ComposerImpl.current(), 0) }
    private fun text(l: X.a_2): @Composable () -> Unit = { l.invoke(ComposerImpl.current(), 0) }

    val disableDialogTitle = text(SettingsComposables5.lambda03)
    val disableDialogText = text(SettingsComposables5.lambda04)
    val learningSourcesLabel = label(SettingsComposables5.lambda05)
    val clearLearnedDataLabel = label(SettingsComposables5.lambda06)
    val clearClipboardLabel = label(SettingsComposables5.lambda07)
    val clearClipboardDialogTitle = text(SettingsComposables5.lambda10)
    val clearClipboardDialogText = text(SettingsComposables5.lambda11)
    val clearLearnedDataDialogTitle = text(SettingsComposables5.lambda14)
    val clearLearnedDataDialogText = text(SettingsComposables5.lambda15)
    val exportCollectedDataLabel = label(SettingsComposables5.lambda16)
    val shareCollectedDataLabel = label(SettingsComposables5.lambda17)
    val clearOldCollectedDataLabel = label(SettingsComposables5.lambda18)
    val clearCollectedDataLabel = label(SettingsComposables5.lambda19)
    val resetPerformanceMetricsLabel = label(SettingsComposables5.lambda20)
    val exportAnalyticsLabel = label(SettingsComposables5.lambda21)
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

/** The first commit's content of this button: PrefsScreenContent (its click ConfirmClick). */
@Composable
fun ClearClipboardConfirmButton(activity: SettingsActivity, show: MutableState<Boolean>, refreshKey: MutableIntState) {
    PrefsScreenContent(activity, show, refreshKey)
        .invoke(ComposerImpl.current(), 0)
}

/** The first commit's content of this button: ScreenEffectContent (its click ResetFlagLambda). */
@Composable
fun ClearClipboardDismissButton(show: MutableState<Boolean>) {
    ScreenEffectContent(show).invoke(ComposerImpl.current(), 0)
}

/** The first commit's content of this button: SettingsActivityContent (its click SettingsAction2). */
@Composable
fun ClearLearnedDataConfirmButton(activity: SettingsActivity, show: MutableState<Boolean>, refreshKey: MutableIntState) {
    SettingsActivityContent(activity, show as P.c0_2<Boolean>, refreshKey as P.a0_2).invoke(ComposerImpl.current(), 0)
}

@Composable
fun ClearLearnedDataDismissButton(show: MutableState<Boolean>) {
    EnabledStateContent(show as P.c0_2<Boolean>).invoke(ComposerImpl.current(), 0)
}
