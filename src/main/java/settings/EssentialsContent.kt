package settings

import androidx.compose.runtime.State
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.theme.LorriTecType
import components.SettingsChoice
import components.SettingsNavRow
import components.SettingsSlider
import components.SettingsSwitch
import kotlin.math.roundToInt

// The rows inside the essentials cards of SettingsSections: each shows one or two settings of the
// activity and writes a change at once, so the keyboard follows it.

fun SettingsActivity.setBool(state: P.c0_2<Boolean>, key: String, value: Boolean) {
    state.value = value
    saveSetting(key, value)
}

fun SettingsActivity.setString(state: P.c0_2<String>, key: String, value: String) {
    state.value = value
    saveSetting(key, value)
}

/** The keyboard's height in portrait, in percent of the screen; [heightLabel] shows the value. */
@Composable
fun KeyboardHeightContent(activity: SettingsActivity, heightLabel: String) {
    SettingsSlider(stringResource(R.string.appearance_height_portrait_title), heightLabel,
        activity.keyboardHeightPortrait.intValue.toFloat(), 10f..60f, 1f, {
            activity.keyboardHeightPortrait.intValue = it.roundToInt()
            activity.saveSetting("keyboard_height", it.roundToInt())
        }, "keyboard_height")
}

/** Opens the extra keys, where the keys are customized. */
@Composable
fun CustomizeKeysContent(activity: SettingsActivity) {
    SettingsNavRow(null, stringResource(R.string.essentials_customize_keys_title), null, "essentials_customize_keys",
        { activity.openExtraKeys() })
}

/** Vibration on key presses. */
@Composable
fun KeyFeedbackContent(activity: SettingsActivity) {
    SettingsSwitch(stringResource(R.string.settings_vibration_title), stringResource(R.string.settings_vibration_summary),
        activity.hapticKeyPress.value, { activity.setBool(activity.hapticKeyPress, "haptic_key_press", it) })
}

/** The hints shown on the keys. */
@Composable
fun KeyboardTipsContent(activity: SettingsActivity) {
    SettingsSwitch(stringResource(R.string.essentials_keyboard_tips_title), null, activity.lookShowHintsState.value,
        { activity.setBool(activity.lookShowHintsState, "look_show_hints", it) })
}

/** Vietnamese–English typing; [hint] says why the current languages can't have it. */
@Composable
fun BilingualContent(activity: SettingsActivity, hint: String?, title: String) {
    SettingsSwitch(stringResource(R.string.multilang_vietlish_bilingual_title), hint ?: title,
        activity.vietlishBilingualEnabled.value,
        { activity.setBool(activity.vietlishBilingualEnabled, "vietlish_bilingual_enabled", it) }, enabled = hint == null)
}

/** The Vietnamese typing method, one of [typingMethodKeys]. */
@Composable
fun LiveTelexContent(activity: SettingsActivity, enabled: Boolean) {
    val index = typingMethodKeys.indexOf(activity.vietlishLiveTelexMode.value).coerceAtLeast(0)
    SettingsChoice(stringResource(R.string.vietlish_live_telex_title), stringResource(R.string.vietlish_live_telex_summary),
        listOf(stringResource(R.string.vietlish_live_telex_option_auto), stringResource(R.string.vietlish_live_telex_option_telex),
            stringResource(R.string.vietlish_live_telex_option_vni), stringResource(R.string.vietlish_live_telex_option_off)),
        index, { activity.setString(activity.vietlishLiveTelexMode, "vietlish_live_telex_mode", typingMethodKeys[it]) }, enabled)
}

/** Where the tone mark goes, one of [themeStyleKeys]. */
@Composable
fun ToneStyleContent(activity: SettingsActivity, enabled: Boolean) {
    val index = themeStyleKeys.indexOf(activity.vietlishToneStyle.value).coerceAtLeast(0)
    SettingsChoice(stringResource(R.string.multilang_vietlish_tone_style_title),
        stringResource(R.string.multilang_vietlish_tone_style_summary),
        listOf(stringResource(R.string.multilang_vietlish_tone_option_auto), stringResource(R.string.multilang_vietlish_tone_option_modern),
            stringResource(R.string.multilang_vietlish_tone_option_classic)),
        index, { activity.setString(activity.vietlishToneStyle, "vietlish_tone_style", themeStyleKeys[it]) }, enabled)
}

/** Learning from what is typed, on this device only. */
@Composable
fun OnDeviceLearningContent(activity: SettingsActivity) {
    SettingsSwitch(stringResource(R.string.privacy_on_device_learning_title),
        stringResource(R.string.privacy_on_device_learning_learn_more), activity.onDeviceLearningEnabled.value,
        { activity.setBool(activity.onDeviceLearningEnabled, "on_device_learning_enabled", it) })
}

/** The chip of the last copied text on the suggestion strip. */
@Composable
fun ClipboardChipContent(activity: SettingsActivity) {
    SettingsSwitch(stringResource(R.string.essentials_clipboard_chip_title), null, activity.stripRecentClipboardChip.value,
        { activity.setBool(activity.stripRecentClipboardChip, "strip_recent_clipboard_chip", it) })
}

/** A gesture family the gestures sheet can point at, by its key. */
typealias GestureFocus = String

/** The gestures sheet: its title, why gestures are off if they are, and the swipe typing switch. */
@Composable
fun GesturesSheetContent(focus: GestureFocus?, sheetState: SheetState, colors: ColorScheme, activity: SettingsActivity,
                         title: String, warning: String?, hint: String?, onDismiss: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        Text(title, color = colors.onSurface, style = LorriTecType.titleSection)
        if (hint != null) Text(hint, color = if (warning != null) colors.error else colors.onSurfaceVariant, style = LorriTecType.body)
        FocusHighlight("swipe_typing", focus) {
            SettingsSwitch(stringResource(R.string.essentials_swipe_typing_title), null, activity.swipeTypingEnabled.value,
                { activity.setSwipeTypingEnabled(it) }, enabled = warning == null)
        }
    }
}

/** The power tools' header row ([PowerToolsSectionContent]): a tap folds or unfolds the tools. */
@Composable
fun PowerToolsHeader(activity: SettingsActivity, stateLabel: String, onToggle: () -> Unit, expanded: Boolean,
                     colors: ColorScheme, chevronRotation: State<Float>) {
    PowerToolsSectionContent(activity, stateLabel, onToggle, expanded, colors, chevronRotation)()
}

/** The languages the language card counts as active; "none" is no language. */
class ActiveLanguageSet(val primary: String, val secondary: String?, val tertiary: String?)

/** The current layout's own language comes first, else the primary one; a secondary equal to it is dropped. */
fun resolveActiveLanguages(layouts: List<Any?>, current: Int, primary: P.c0_2<String>, secondary: P.c0_2<String>,
                           tertiary: P.c0_2<String>, languageOf: (Any?) -> String): ActiveLanguageSet {
    val first = layouts.getOrNull(current)?.let(languageOf) ?: primary.value
    val second = secondary.value.takeIf { it != "none" && it != first }
    return ActiveLanguageSet(first, second, tertiary.value.takeIf { it != "none" })
}
