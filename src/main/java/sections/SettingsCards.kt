/*
 * These composables build the settings page from top to bottom: a lead card, an optional notice,
 * the panel of four card groups, a reset row and the version card. Each group function calls its
 * section composables one after another, so the call order is the order of cards on screen.
 * Sections written in the compiled form get the current composer, cast to the type their signature
 * names, with changed flags of 0.
 */
package sections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.theme.LorriTecDimensions as LorriTecDimens
import app.lorritec.keyboard.theme.LorriTecType
import app.lorritec.settings.surfaceCard
import app.lorritec.settings.versionInfoCard
import components.SettingsNavRow
import settings.AppearanceScreen
import settings.EssentialsPage
import settings.TestKeyboardSection

/** The card at the top of the settings page. */
@Composable
fun SettingsLeadCard(activity: SettingsActivity, content: @Composable () -> Unit) {
  surfaceCard(Modifier) {
    Column(Modifier.padding(LorriTecDimens.cardPadding)) { content() }
  }
}

/** The lead card's text: the app's name. */
@Composable
fun SettingsLeadContent(activity: SettingsActivity) {
  Text(
    stringResource(R.string.settings_footer),
    color = MaterialTheme.colorScheme.onSurface,
    style = LorriTecType.tagline,
  )
}

/** A notice below the lead card, shown only while the version banner holds one. */
@Composable
fun SettingsNoticeCard(activity: SettingsActivity) {
  // While versionBanner is null the function returns before composing anything, so no empty card
  // is left behind. Otherwise the card shows the banner's toString().
  val banner = activity.settingsViewModel.versionBanner.value ?: return
  surfaceCard(Modifier.padding(top = LorriTecDimens.sectionGap)) {
    Text(banner.toString(), Modifier.padding(LorriTecDimens.cardPadding), style = LorriTecType.body)
  }
}

/** The grouped sections of the page. */
@Composable
fun SettingsPanel(activity: SettingsActivity, content: @Composable ColumnScope.() -> Unit) {
  // Arrangement.Top stacks the sections from the top and adds no space between them.
  Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top) { content() }
}

@Composable
fun SettingsPanelHeader(activity: SettingsActivity) {
}

/** Start: try the keyboard. */
@Composable
fun FirstGroupCards(activity: SettingsActivity) {
  // The keyboard test comes before the essentials, so it is the first card of the first group.
  TestKeyboardSection(activity)
  EssentialsPage(activity)
}

/** Typing. */
@Composable
fun SecondGroupCards(activity: SettingsActivity) {
  // SettingsContent is an extension declared inside the settings.SettingsScreen object, so with()
  // puts that object in scope in order to call it on activity.
  with(settings.SettingsScreen) { activity.SettingsContent() }
  settings.SwipeTypingSection(activity)
  // Two different composer types are used for these casts, each matching the parameter type of the
  // section being called.
  settings.AutocorrectSettings.autocorrectionSection(activity, androidx.compose.runtime.ComposerImpl.current() as runtime.Composer, 0)
  settings.SettingsScreens.SettingsPage(activity, androidx.compose.runtime.ComposerImpl.current() as P.i_2, 0)
  settings.clipboardSection(activity)
  settings.showGifSettings(activity)
  settings.VoiceInputSection(activity)
}

/** Look and feel. */
@Composable
fun ThirdGroupCards(activity: SettingsActivity) {
  // Appearance, swipe trail, gesture tuning and accessibility, in the first commit's group content.
  app.lorritec.settings.ExtraSettingsLambda(activity).invoke(null, androidx.compose.runtime.ComposerImpl.current(), 0)
}

/** More. */
@Composable
fun FourthGroupCards(activity: SettingsActivity) {
  // This order sets where each card appears on screen, ending with the FAQ and then the info
  // section.
  settings.AiModelsSection(activity)
  settings.PrivacySettingsScreen.PrivacySettingsContent(activity)
  settings.LearningDataManagerBlock(activity, androidx.compose.runtime.ComposerImpl.current() as runtime.Composer, 0)
  settings.BackupRestoreScreen.Content(activity, androidx.compose.runtime.ComposerImpl.current() as runtime.Composer, 0)
  settings.ActivitiesSectionKt.renderActivitiesSection(activity, androidx.compose.runtime.ComposerImpl.current() as runtime.Composer, 0)
  settings.AdvancedSettingsSection(activity)
  settings.HelpScreenKt.FaqScreen(activity, androidx.compose.runtime.ComposerImpl.current() as runtime.Composer, 0)
  settings.SettingsInfoSection.showInfoSection(activity, androidx.compose.runtime.ComposerImpl.current() as P.i_2, 0)
}

/** Below the groups: putting every setting back to its default. */
@Composable
fun SettingsPanelFooter(activity: SettingsActivity) {
  // A tap only calls activity.confirmReset; nothing is reset in this composable. The row's search
  // key is settings_reset.
  SettingsNavRow(null, stringResource(2131823028), null, "settings_reset", { activity.confirmReset() })
}

/** General: the app's name. */
@Composable
fun FinalSectionLead(activity: SettingsActivity) {
  // This text uses the same string as the lead card, but in onSurfaceVariant and body style rather
  // than onSurface and tagline.
  Text(
    stringResource(R.string.settings_footer),
    color = MaterialTheme.colorScheme.onSurfaceVariant,
    style = LorriTecType.body,
  )
}

/** General: the version card; a long press copies the version. */
@Composable
fun FinalSectionTail(activity: SettingsActivity) {
  // The 24.dp bottom padding keeps the version card clear of the end of the page.
  Column(Modifier.padding(bottom = 24.dp)) { versionInfoCard(activity) }
}
