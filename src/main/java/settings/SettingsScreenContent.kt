/*
 * Draws the swipe-typing settings as a column of switches, dropdowns and sliders spaced 12dp
 * apart. It reads state holders from SettingsActivity and sends each change to that activity's
 * handler methods. Stored string modes are turned into dropdown indices here, and the handlers
 * receive only the index. trackEnabled disables the speed slider and the short-swipe dropdown
 * without hiding them. The learning-data block is placed last in the column.
 */
package settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.settings.SettingsRows.DropdownField
import app.lorritec.settings.SettingsRows.SliderRow
import app.lorritec.settings.SettingsRows.SwitchRow

/**
 * Swipe typing settings section.
 */
@Composable
fun SettingsScreenContent(svc: SettingsActivity) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        val learnedEnabled = svc.learnedEnabled
        val speedFactor = svc.speedFactor
        val shortSwipeMode = svc.shortSwipeMode
        val calibrationScale = svc.calibrationScale
        val limitValue = svc.limitValue
        val sourceMode = svc.sourceMode
        val secondaryEnabled = svc.secondaryEnabled
        val trackEnabled = svc.trackEnabled

        SwitchRow(svc, stringResource(R.string.settings_learned_title), stringResource(R.string.settings_learned_hint), learnedEnabled.value, { v -> svc.onLearnedToggle(v) })
        SwitchRow(svc, stringResource(R.string.settings_secondary_title), stringResource(R.string.settings_secondary_hint), secondaryEnabled.value, { v -> svc.onSecondaryToggle(v) })

        val sourceOptions = listOf(stringResource(R.string.settings_swipe_source_combined), stringResource(R.string.settings_swipe_source_learned), stringResource(R.string.settings_swipe_source_static))
        // The index must follow the order of sourceOptions. "learned_only" maps to 1 and
        // "static_only" to 2, and any other value, including an unknown one, maps to 0, the
        // combined option.
        DropdownField(svc, stringResource(R.string.settings_swipe_source_title), stringResource(R.string.settings_swipe_source_hint), sourceOptions, when (sourceMode.value) { "learned_only" -> 1; "static_only" -> 2; else -> 0 }, { idx -> svc.onSourceChange(idx) })
        SwitchRow(svc, stringResource(R.string.settings_swipe_horizon_title), stringResource(R.string.settings_swipe_horizon_hint), trackEnabled.value, { v -> svc.onTrackToggle(v) })

        // String.format uses the default locale, so the decimal separator can be a comma. For
        // example, 1.0 shows as "1.0x".
        val displayFloatSpeed = String.format("%.1fx", speedFactor.value)
        // The slider snaps to 0.1 steps from 0 to 2.
        SliderRow(svc, stringResource(R.string.settings_swipe_speed_title), stringResource(R.string.settings_swipe_speed_hint),
            value = speedFactor.value, valueRange = 0f..2f, step = 0.1f, onValueChange = { v -> svc.onSpeedChange(v) }, valueLabel = displayFloatSpeed, enabled = trackEnabled.value)

        val modes = listOf(stringResource(R.string.settings_shortswipe_conservative), stringResource(R.string.settings_shortswipe_standard), stringResource(R.string.settings_shortswipe_aggressive))
        // An unrecognized stored mode falls back to index 1, the standard option. This matches the
        // order of modes.
        val modeIdx = when (shortSwipeMode.value) { "CONSERVATIVE" -> 0; "BALANCED" -> 1; "AGGRESSIVE" -> 2; else -> 1 }
        DropdownField(svc, stringResource(R.string.settings_shortswipe_title), stringResource(R.string.settings_shortswipe_hint), modes, modeIdx, { idx -> svc.onModeChange(idx) }, enabled = trackEnabled.value)

        val displayCalibration = String.format("%.1fx", calibrationScale.value)
        SliderRow(svc, stringResource(R.string.settings_swipe_normalization_title), stringResource(R.string.settings_swipe_normalization_hint),
            value = calibrationScale.value, valueRange = 0.5f..5f, step = 0.1f, onValueChange = { v -> svc.onCalibrationChange(v) }, valueLabel = displayCalibration)

        // The value is shown with no decimals, for example 1500f as "1500". The slider moves in
        // steps of 100 from 100 to 5000, so no rounding is lost.
        val displayLimitValue = String.format("%.0f", limitValue.value)
        SliderRow(svc, stringResource(R.string.settings_swipe_limit_title), stringResource(R.string.settings_swipe_limit_hint),
            value = limitValue.value, valueRange = 100f..5000f, step = 100f, onValueChange = { v -> svc.onLimitChange(v) }, valueLabel = displayLimitValue)

        // The learning-data block is drawn as the column's last child, after the sliders, and
        // receives 0 as its final argument.
        LearningDataManagerBlock(svc, androidx.compose.runtime.ComposerImpl.current() as P.i_2, 0)
    }
}
