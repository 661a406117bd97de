/*
 * Builds the appearance section of the settings screen in Jetpack Compose: a theme-mode picker
 * followed by sliders and switches for touch slop, margins and padding, key styling, swipe cursor,
 * the space-bar trackpad and key shadows. Every control reads its current value from state held on
 * the passed SettingsActivity and reports changes back through that activity's matching
 * on...Changed callback, so the composables keep no setting state of their own. AppearanceScreen
 * wraps everything in a SectionCard whose expanded flag lives in the activity's view model.
 * AppearanceContent chooses between ModeCard and ModeRadioList, and both iterate the shared
 * appearanceOptions list. Paired margin and padding sliders cap each other through
 * maxAllowedValue, and some sliders are composed only while their enabling switch is on.
 */
@file:JvmName("AppearanceSettings")
@file:Suppress("LongParameterList", "LongMethod")

package settings

import android.content.pm.PackageManager
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingLimits
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.theme.AppAppearanceMode
import app.lorritec.keyboard.theme.LorriTecDimensions as LorriTecDimens
import app.lorritec.keyboard.theme.LorriTecShapeSet as LorriTecShapes
import app.lorritec.keyboard.theme.LorriTecType
import app.lorritec.keyboard.theme.rememberAppAppearanceMode
import controls.SectionCard
import controls.SliderRow
import controls.SwitchRow
import icons.SettingsIcons
import java.text.NumberFormat
import kotlin.math.min

/**
 * Ordered list of the three theme modes shared by both pickers. Each entry holds the mode, its
 * label string resource and a test tag. The list order sets the row order in ModeRadioList and the
 * segment positions in ModeCard, where the first and last entries get the rounded end shapes. The
 * tags let UI tests find a specific row or segment in either layout.
 */
val appearanceOptions =
    listOf(
        AppearanceOption(
            AppAppearanceMode.DARK,
            R.string.gt_appearance_dark,
            "lorritec:appearance_detail:dark",
        ),
        AppearanceOption(
            AppAppearanceMode.LIGHT,
            R.string.gt_appearance_light,
            "lorritec:appearance_detail:light",
        ),
        AppearanceOption(
            AppAppearanceMode.SYSTEM,
            R.string.gt_appearance_system,
            "lorritec:appearance_detail:system",
        ),
    )

/**
 * Shows the title and description, then one of two pickers for the same three modes. Both pickers
 * receive the current mode and one shared change handler, so switching between the layouts never
 * changes which mode is selected or how a tap is handled.
 */
@Composable
fun AppearanceContent(activity: SettingsActivity) {
    // Neither picker keeps its own selection. Their highlight comes only from this value, so a tap
    // shows as selected only after the activity has changed the mode and this value reflects it.
    val selectedMode = rememberAppAppearanceMode()
    val colors = MaterialTheme.colorScheme
    val configuration = LocalConfiguration.current
    // Tapping the option that is already selected is dropped here, before it reaches the activity.
    // For example, with DARK selected, tapping Dark does nothing, while tapping Light calls
    // onAppearanceModeChanged(LIGHT). The pickers themselves call onChange on every tap, including
    // taps on the selected option.
    val changeHandler: (AppAppearanceMode) -> Unit = { mode ->
        if (mode != selectedMode) activity.onAppearanceModeChanged(mode)
    }
    Column(
        modifier =
        Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = stringResource(R.string.gt_appearance_title),
            color = colors.onSurface,
            style = LorriTecType.titleRow,
        )
        Text(
            text = stringResource(R.string.gt_appearance_description),
            color = colors.onSurfaceVariant,
            style = LorriTecType.body,
        )
        // Worked cases for the check below. A 320dp-wide screen at font scale 1.0 gets the radio
        // list. A 411dp screen at font scale 1.3 gets the segmented row. The same 411dp screen at
        // font scale 1.5 gets the radio list, because the font test uses >=.
        val widthDp = configuration.screenWidthDp
        // Narrow screens or large fonts get the vertical list instead of the segmented row.
        val useRadios = widthDp < 340 || configuration.fontScale >= 1.5f
        if (!useRadios) {
            ModeCard(selectedMode = selectedMode, onChange = changeHandler)
        } else {
            ModeRadioList(selectedMode = selectedMode, onChange = changeHandler)
        }
    }
}

/**
 * Draws a vertical list of full-width selectable rows, one per appearanceOptions entry.
 * selectableGroup on the column, together with Role.RadioButton on each row, lets accessibility
 * services announce the rows as one single-choice group. A tap passes the row's mode to onChange
 * unconditionally, so any filtering has to happen in the handler the caller supplies.
 */
@Composable
fun ModeRadioList(
    selectedMode: AppAppearanceMode,
    onChange: (AppAppearanceMode) -> Unit,
) {
    val colors = MaterialTheme.colorScheme
    Column(
        modifier =
        Modifier
            .fillMaxWidth()
            .selectableGroup(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Each row's fill, border, icon and label color all derive from this one comparison with
        // selectedMode.
        appearanceOptions.forEach { option ->
            val selected = selectedMode == option.mode
            // The label and the check icon share this color, so both contrast with the
            // primaryContainer fill on the selected row and with the plain surface on the other
            // rows.
            val labelColor = if (selected) colors.onPrimaryContainer else colors.onSurface
            // Modifier order matters here. heightIn keeps each row at least one touch target tall,
            // and clip, background and border all use the same input shape. selectable comes
            // before padding, so the click area and ripple cover the whole row, padding included.
            // The earlier clip keeps that ripple inside the rounded shape.
            Row(
                modifier =
                Modifier
                    .fillMaxWidth()
                    .heightIn(min = LorriTecDimens.touchTarget)
                    .clip(LorriTecShapes.input)
                    .background(
                        if (selected) colors.primaryContainer else Color.Transparent,
                        LorriTecShapes.input,
                    )
                    .then(
                        if (selected) {
                            // A selected row gets a 2dp primary border and an unselected row a 1dp
                            // outline, so selection shows in border weight as well as in fill
                            // color.
                            Modifier.border(2.dp, colors.primary, LorriTecShapes.input)
                        } else {
                            Modifier.border(1.dp, colors.outline, LorriTecShapes.input)
                        },
                    )
                    .selectable(
                        selected = selected,
                        role = Role.RadioButton,
                        onClick = { onChange(option.mode) },
                    )
                    .testTag(option.testTag)
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The fixed 18dp box reserves the icon slot even when no check is drawn. This
                // keeps the labels in every row starting at the same horizontal position,
                // whichever row is selected.
                Box(
                    modifier = Modifier.size(18.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    if (selected) {
                        // The check icon is decorative, so it has no content description. The
                        // selected state on the row's selectable modifier already tells
                        // accessibility services which row is chosen.
                        Icon(
                            imageVector = SettingsIcons.Check,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = labelColor,
                        )
                    }
                }
                Spacer(modifier = Modifier.width(12.dp))
                // weight(1f) gives the label all of the width left after the icon slot and spacer,
                // so long translations take up the remaining space next to the icon.
                Text(
                    text = stringResource(option.labelRes),
                    modifier = Modifier.weight(1f),
                    color = labelColor,
                    style = LorriTecType.label,
                )
            }
        }
    }
}

/**
 * Draws a single horizontal row of segmented buttons, one segment per appearanceOptions entry. The
 * opt-in annotation covers the segmented button APIs used here. space = 0.dp sets the gap between
 * segments. The active colors match the selected-row colors in ModeRadioList, so selection looks
 * the same in both layouts. Like the radio list, it calls onChange on every tap and leaves
 * filtering to the caller.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ModeCard(
    selectedMode: AppAppearanceMode,
    onChange: (AppAppearanceMode) -> Unit,
) {
    val colors = MaterialTheme.colorScheme
    SingleChoiceSegmentedButtonRow(
        modifier = Modifier.fillMaxWidth(),
        space = 0.dp,
    ) {
        // The index and count tell itemShape where each segment sits. With three options, index 0
        // gets the rounded start corners, index 2 the rounded end corners, and index 1 square
        // corners.
        appearanceOptions.forEachIndexed { index, option ->
            SegmentedButton(
                selected = selectedMode == option.mode,
                onClick = { onChange(option.mode) },
                shape = SegmentedButtonDefaults.itemShape(index = index, count = appearanceOptions.size),
                modifier = Modifier.testTag(option.testTag),
                colors =
                SegmentedButtonDefaults.colors(
                    activeContainerColor = colors.primaryContainer,
                    activeContentColor = colors.onPrimaryContainer,
                ),
            ) {
                // Only the label is passed in. The button's default icon slot supplies the check
                // mark on the selected segment.
                Text(
                    text = stringResource(option.labelRes),
                    style = LorriTecType.label,
                )
            }
        }
    }
}

/**
 * Renders the whole appearance section inside the activity's SectionCard. The card's open state is
 * read from settingsViewModel.appearanceExpanded, and toggles go through
 * onAppearanceExpandedChanged, so the card itself keeps no open state. The order of the calls
 * below is the on-screen order. Every slider and switch is controlled: it shows the activity's
 * current value and changes only once the activity updates that value after its on...Changed
 * callback.
 */
@Composable
fun AppearanceScreen(activity: SettingsActivity) {
    activity.SectionCard(
        title = stringResource(R.string.gt_settings_appearance_cd),
        icon = SettingsIcons.Appearance,
        settingKey = "appearance",
        expanded = activity.settingsViewModel.appearanceExpanded.value,
        onExpandedChange = { expanded -> activity.onAppearanceExpandedChanged(expanded) },
        testTag = "section_appearance",
    ) {
        AppearanceContent(activity)
        // One range bounds four sliders: both sensitivity slop sliders and both anti-fatfinger
        // sliders. Changing SettingLimits.sensitivitySlopRange moves all four bounds at once.
        val slopRange = SettingLimits.sensitivitySlopRange
        // The stored integer is converted to a float for the slider, and a step of 1 keeps the
        // values whole. The trailing label is the integer followed by a percent sign. The
        // landscape slider below follows the same pattern with its own state and callback.
        activity.SliderRow(
            title = stringResource(R.string.gt_settings_sensitivity_slop_slider_title),
            description = stringResource(R.string.gt_settings_sensitivity_slop_slider_description),
            value = activity.sensitivitySlop.intValue.toFloat(),
            valueRange = slopRange.first.toFloat()..slopRange.last.toFloat(),
            step = 1.0f,
            onChange = { activity.onSensitivitySlopChanged(it) },
            trailingValue = "${activity.sensitivitySlop.intValue}%",
        )
        activity.SliderRow(
            title = stringResource(R.string.gt_settings_sensitivity_slop_landscape_title),
            description = stringResource(R.string.gt_settings_sensitivity_slop_landscape_description),
            value = activity.sensitivitySlopLandscape.intValue.toFloat(),
            valueRange = slopRange.first.toFloat()..slopRange.last.toFloat(),
            step = 1.0f,
            onChange = { activity.onSensitivitySlopLandscapeChanged(it) },
            trailingValue = "${activity.sensitivitySlopLandscape.intValue}%",
        )

        // The device feature is checked on every recomposition. Without a hinge-angle sensor, both
        // anti-fatfinger sliders below are disabled and show a note, while the two slop sliders
        // above stay enabled in every case.
        val hasHingeSensor = activity.packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE)
        // hingeNote is null on devices with the sensor, so no disabled reason is passed when the
        // sliders are enabled.
        val hingeNote =
            if (hasHingeSensor) {
                null
            } else {
                stringResource(R.string.gt_settings_anti_fatfinger_description_no_device_support)
            }
        activity.SliderRow(
            title = stringResource(R.string.gt_settings_anti_fatfinger_title),
            description = stringResource(R.string.gt_settings_anti_fatfinger_description),
            value = activity.antiFatfinger.intValue.toFloat(),
            valueRange = slopRange.first.toFloat()..slopRange.last.toFloat(),
            step = 1.0f,
            onChange = { activity.onAntiFatfingerChanged(it) },
            trailingValue = "${activity.antiFatfinger.intValue}%",
            enabled = hasHingeSensor,
            disabledReason = hingeNote,
        )
        activity.SliderRow(
            title = stringResource(R.string.gt_settings_anti_fatfinger_landscape_title),
            description = stringResource(R.string.gt_settings_anti_fatfinger_landscape_description),
            value = activity.antiFatfingerLandscape.intValue.toFloat(),
            valueRange = slopRange.first.toFloat()..slopRange.last.toFloat(),
            step = 1.0f,
            onChange = { activity.onAntiFatfingerLandscapeChanged(it) },
            trailingValue = "${activity.antiFatfingerLandscape.intValue}%",
            enabled = hasHingeSensor,
            disabledReason = hingeNote,
        )
        // Toggles the edge-to-edge setting through the activity. The switch shows the new state
        // once edgeToEdgeEnabled changes.
        activity.SwitchRow(
            title = stringResource(R.string.gt_settings_edge_to_edge_title),
            description = stringResource(R.string.gt_settings_edge_to_edge_description),
            checked = activity.edgeToEdgeEnabled.value,
            onCheckedChange = { checked ->
                activity.onEdgeToEdgeEnabledChanged(checked)
            },
        )

        // The two warning sliders share this range but do not limit each other, unlike the margin
        // and padding pairs below.
        val warningRange = SettingLimits.warningRange
        activity.SliderRow(
            title = stringResource(R.string.gt_settings_anti_mistouch_horizontal_warning_x1_title),
            description = stringResource(R.string.gt_settings_anti_mistouch_horizontal_warning_x1_description),
            value = activity.warningX1.intValue.toFloat(),
            valueRange = warningRange.first.toFloat()..warningRange.last.toFloat(),
            step = 1f,
            onChange = { activity.onWarningX1Changed(it) },
            trailingValue = "${activity.warningX1.intValue}%",
        )
        activity.SliderRow(
            title = stringResource(R.string.gt_settings_anti_mistouch_horizontal_warning_x2_title),
            description = stringResource(R.string.gt_settings_anti_mistouch_horizontal_warning_x2_description),
            value = activity.warningX2.intValue.toFloat(),
            valueRange = warningRange.first.toFloat()..warningRange.last.toFloat(),
            step = 1f,
            onChange = { activity.onWarningX2Changed(it) },
            trailingValue = "${activity.warningX2.intValue}%",
        )
        // Each side's upper bound depends on the other side's current value through
        // maxAllowedValue, so the two margins can never be moved past a combined 90. For example,
        // with marginRight at 30, the left slider runs from 0 to min(paddingRange.last, 60).
        // Moving one slider and recomposing shrinks or grows the other slider's range.
        activity.SliderRow(
            title = stringResource(R.string.gt_settings_margin_left_title),
            description = stringResource(R.string.gt_settings_margin_left_description),
            value = activity.marginLeft.intValue.toFloat(),
            valueRange = 0f..maxAllowedValue(activity.marginRight.intValue).toFloat(),
            step = 1f,
            onChange = { activity.onMarginLeftChanged(it) },
            trailingValue = "${activity.marginLeft.intValue}%",
        )
        // Mirrors the left margin slider: its upper bound comes from marginLeft's current value.
        activity.SliderRow(
            title = stringResource(R.string.gt_settings_margin_right_title),
            description = stringResource(R.string.gt_settings_margin_right_description),
            value = activity.marginRight.intValue.toFloat(),
            valueRange = 0f..maxAllowedValue(activity.marginLeft.intValue).toFloat(),
            step = 1f,
            onChange = { activity.onMarginRightChanged(it) },
            trailingValue = "${activity.marginRight.intValue}%",
        )
        // The padding pair uses the same mutual cap as the margin pair, but only between its own
        // two values. Margins and padding do not limit each other.
        activity.SliderRow(
            title = stringResource(R.string.gt_settings_anti_mistouch_horizontal_padding_left_title),
            description = stringResource(R.string.gt_settings_anti_mistouch_horizontal_padding_left_description),
            value = activity.paddingLeft.intValue.toFloat(),
            valueRange = 0f..maxAllowedValue(activity.paddingRight.intValue).toFloat(),
            step = 1f,
            onChange = { activity.onPaddingLeftChanged(it) },
            trailingValue = "${activity.paddingLeft.intValue}%",
        )
        activity.SliderRow(
            title = stringResource(R.string.gt_settings_anti_mistouch_horizontal_padding_right_title),
            description = stringResource(R.string.gt_settings_anti_mistouch_horizontal_padding_right_description),
            value = activity.paddingRight.intValue.toFloat(),
            valueRange = 0f..maxAllowedValue(activity.paddingLeft.intValue).toFloat(),
            step = 1f,
            onChange = { activity.onPaddingRightChanged(it) },
            trailingValue = "${activity.paddingRight.intValue}%",
        )

        // One range bounds the five key-style sliders: label size, hint size, corner radius,
        // spacing and opacity.
        val keyStyleRange = SettingLimits.keyStyleRange
        activity.SliderRow(
            title = stringResource(R.string.gt_settings_key_label_size_title),
            description = stringResource(R.string.gt_settings_key_label_size_description),
            value = activity.keyLabelSize.intValue.toFloat(),
            valueRange = keyStyleRange.first.toFloat()..keyStyleRange.last.toFloat(),
            step = 1f,
            onChange = { activity.onKeyLabelSizeChanged(it) },
            trailingValue = "${activity.keyLabelSize.intValue}%",
        )
        activity.SliderRow(
            title = stringResource(R.string.gt_settings_key_hint_size_title),
            description = stringResource(R.string.gt_settings_key_hint_size_description),
            value = activity.keyHintSize.intValue.toFloat(),
            valueRange = keyStyleRange.first.toFloat()..keyStyleRange.last.toFloat(),
            step = 1f,
            onChange = { activity.onKeyHintSizeChanged(it) },
            trailingValue = "${activity.keyHintSize.intValue}%",
        )
        activity.SliderRow(
            title = stringResource(R.string.gt_settings_key_corner_radius_title),
            description = stringResource(R.string.gt_settings_key_corner_radius_description),
            value = activity.keyCornerRadius.intValue.toFloat(),
            valueRange = keyStyleRange.first.toFloat()..keyStyleRange.last.toFloat(),
            step = 1f,
            onChange = { activity.onKeyCornerRadiusChanged(it) },
            trailingValue = "${activity.keyCornerRadius.intValue}%",
        )
        activity.SliderRow(
            title = stringResource(R.string.gt_settings_key_spacing_title),
            description = stringResource(R.string.gt_settings_key_spacing_description),
            value = activity.keySpacing.intValue.toFloat(),
            valueRange = keyStyleRange.first.toFloat()..keyStyleRange.last.toFloat(),
            step = 1f,
            onChange = { activity.onKeySpacingChanged(it) },
            trailingValue = "${activity.keySpacing.intValue}%",
        )
        activity.SliderRow(
            title = stringResource(R.string.gt_settings_key_opacity_title),
            description = stringResource(R.string.gt_settings_key_opacity_description),
            value = activity.keyOpacity.intValue.toFloat(),
            valueRange = keyStyleRange.first.toFloat()..keyStyleRange.last.toFloat(),
            step = 1f,
            onChange = { activity.onKeyOpacityChanged(it) },
            trailingValue = "${activity.keyOpacity.intValue}%",
        )
        // swipeCursorSpeedRange is a float range, read through start and endInclusive. Multiplying
        // by 100 maps it onto the integer percent the slider shows. For example, a range of
        // 0.5..2.0 would give a slider running from 50 to 200.
        val scrubPercentFactor = 100f
        val swipeCursorSpeedRange = SettingLimits.swipeCursorSpeedRange
        activity.SliderRow(
            title = stringResource(R.string.gt_settings_swipe_cursor_permanent_speed_title),
            description = stringResource(R.string.gt_settings_swipe_cursor_permanent_speed_description),
            value = activity.swipeCursorPermanentSpeed.intValue.toFloat(),
            valueRange =
            swipeCursorSpeedRange.start * scrubPercentFactor..swipeCursorSpeedRange.endInclusive * scrubPercentFactor,
            step = 1f,
            onChange = { activity.onSwipeCursorPermanentSpeedChanged(it) },
            trailingValue = "${activity.swipeCursorPermanentSpeed.intValue}%",
        )
        // The slider bounds are the literal 50..200 rather than a SettingLimits range.
        activity.SliderRow(
            title = stringResource(R.string.gt_settings_swipe_cursor_permanent_max_title),
            description = stringResource(R.string.gt_settings_swipe_cursor_permanent_max_description),
            value = activity.swipeCursorPermanentMax.intValue.toFloat(),
            valueRange = 50f..200f,
            step = 1f,
            onChange = { activity.onSwipeCursorPermanentMaxChanged(it) },
            trailingValue = "${activity.swipeCursorPermanentMax.intValue}%",
        )
        // The slider runs from 0 to 500 in steps of 5. The label divides the stored value by 100,
        // so a stored 250 shows as "2.5%" and a stored 5 as "0.05%". The max slider below uses the
        // same range, step and label rule.
        activity.SliderRow(
            title = stringResource(R.string.gt_settings_swipe_cursor_min_title),
            description = stringResource(R.string.gt_settings_swipe_cursor_min_description),
            value = activity.swipeCursorMin.intValue.toFloat(),
            valueRange = 0f..500f,
            step = 5f,
            onChange = { activity.onSwipeCursorMinChanged(it) },
            trailingValue = "${activity.swipeCursorMin.intValue / 100f}%",
        )
        activity.SliderRow(
            title = stringResource(R.string.gt_settings_swipe_cursor_max_title),
            description = stringResource(R.string.gt_settings_swipe_cursor_max_description),
            value = activity.swipeCursorMax.intValue.toFloat(),
            valueRange = 0f..500f,
            step = 5f,
            onChange = { activity.onSwipeCursorMaxChanged(it) },
            trailingValue = "${activity.swipeCursorMax.intValue / 100f}%",
        )

        // The five switches from here on follow the same controlled pattern. Each passes the new
        // boolean to its activity callback and redraws from the activity's state.
        activity.SwitchRow(
            title = stringResource(R.string.gt_settings_bottom_offset_title),
            description = stringResource(R.string.gt_settings_bottom_offset_description),
            checked = activity.offsetWhenTrackpadMode.value,
            onCheckedChange = { checked ->
                activity.onOffsetWhenTrackpadModeChanged(checked)
            },
        )

        activity.SwitchRow(
            title = stringResource(R.string.gt_settings_keep_gesture_trail_title),
            description = stringResource(R.string.gt_settings_keep_gesture_trail_description),
            checked = activity.keepPathEnabled.value,
            onCheckedChange = { checked ->
                activity.onKeepPathEnabledChanged(checked)
            },
        )

        activity.SwitchRow(
            title = stringResource(R.string.gt_settings_spacebar_cursor_title),
            description = stringResource(R.string.gt_settings_spacebar_cursor_description),
            checked = activity.showSpaceBarTrackpadOverlayEnabled.value,
            onCheckedChange = { checked ->
                activity.onShowSpaceBarTrackpadOverlayEnabledChanged(checked)
            },
        )

        activity.SwitchRow(
            title = stringResource(R.string.gt_settings_spacebar_trackpad_title),
            description = stringResource(R.string.gt_settings_spacebar_trackpad_description),
            checked = activity.spaceBarTrackpadEnabled.value,
            onCheckedChange = { checked ->
                activity.onSpaceBarTrackpadEnabledChanged(checked)
            },
        )

        // The trackpad sliders and haptics switch are composed only while the trackpad switch is
        // on. Turning it off removes these controls from the screen, but their values stay in the
        // activity's state and reappear unchanged when it is turned back on.
        if (activity.spaceBarTrackpadEnabled.value) {
            val speedRange = SettingLimits.spaceBarTrackpadSpeedRange
            // Speed, acceleration, threshold and steps all use steps of 5 within their own
            // SettingLimits ranges.
            activity.SliderRow(
                title = stringResource(R.string.gt_settings_spacebar_trackpad_speed_title),
                description = stringResource(R.string.gt_settings_spacebar_trackpad_speed_description),
                value = activity.spaceBarTrackpadSpeed.intValue.toFloat(),
                valueRange = speedRange.first.toFloat()..speedRange.last.toFloat(),
                step = 5f,
                onChange = { activity.onSpaceBarTrackpadSpeedChanged(it) },
                trailingValue = "${activity.spaceBarTrackpadSpeed.intValue}%",
            )
            val accelerationRange = SettingLimits.spaceBarTrackpadAccelerationRange
            activity.SliderRow(
                title = stringResource(R.string.gt_settings_spacebar_trackpad_acceleration_title),
                description = stringResource(R.string.gt_settings_spacebar_trackpad_acceleration_description),
                value = activity.spaceBarTrackpadAcceleration.intValue.toFloat(),
                valueRange = accelerationRange.first.toFloat()..accelerationRange.last.toFloat(),
                step = 5f,
                onChange = { activity.onSpaceBarTrackpadAccelerationChanged(it) },
                trailingValue = "${activity.spaceBarTrackpadAcceleration.intValue}%",
            )
            val thresholdRange = SettingLimits.spaceBarTrackpadThresholdRange
            activity.SliderRow(
                title = stringResource(R.string.gt_settings_spacebar_trackpad_threshold_title),
                description = stringResource(R.string.gt_settings_spacebar_trackpad_threshold_description),
                value = activity.spaceBarTrackpadThreshold.intValue.toFloat(),
                valueRange = thresholdRange.first.toFloat()..thresholdRange.last.toFloat(),
                step = 5f,
                onChange = { activity.onSpaceBarTrackpadThresholdChanged(it) },
                trailingValue = "${activity.spaceBarTrackpadThreshold.intValue}%",
            )
            // The delay slider moves in steps of 250. A value of 0 shows the "none" string. Any
            // other value is treated as milliseconds, converted to seconds and formatted into the
            // unit string. For example, 1250 shows as 1.25, 500 as 0.5 and 1000 as 1, because
            // NumberFormat drops trailing zeros.
            val delayRange = SettingLimits.spacebarLongPressDelayRange
            activity.SliderRow(
                title = stringResource(R.string.gt_settings_spacebar_long_press_delay_title),
                description = stringResource(R.string.gt_settings_spacebar_long_press_delay_description),
                value = activity.spacebarLongPressDelay.intValue.toFloat(),
                valueRange = delayRange.first.toFloat()..delayRange.last.toFloat(),
                step = 250f,
                onChange = { activity.onSpacebarLongPressDelayChanged(it) },
                trailingValue =
                if (activity.spacebarLongPressDelay.intValue == 0) {
                    stringResource(R.string.gt_settings_spacebar_long_press_delay_none)
                } else {
                    // A new formatter is created for the default locale on each recomposition, so
                    // the decimal separator follows that locale: 1250 becomes "1,25" in a locale
                    // that uses a comma.
                    val numberFormat = NumberFormat.getNumberInstance()
                    numberFormat.maximumFractionDigits = 2
                    stringResource(
                        R.string.gt_settings_spacebar_long_press_delay_unit,
                        numberFormat.format(activity.spacebarLongPressDelay.intValue / 1000.0),
                    )
                },
            )
            // The steps label formats the integer as text into a string resource. The slider
            // itself moves in steps of 5 within stepsRange.
            val stepsRange = SettingLimits.spaceBarTrackpadStepsRange
            activity.SliderRow(
                title = stringResource(R.string.gt_settings_spacebar_trackpad_steps_title),
                description = stringResource(R.string.gt_settings_spacebar_trackpad_steps_description),
                value = activity.spaceBarTrackpadSteps.intValue.toFloat(),
                valueRange = stepsRange.first.toFloat()..stepsRange.last.toFloat(),
                step = 5f,
                onChange = { activity.onSpaceBarTrackpadStepsChanged(it) },
                trailingValue =
                stringResource(
                    R.string.gt_settings_spacebar_long_press_delay_unit,
                    activity.spaceBarTrackpadSteps.intValue.toString(),
                ),
            )
            // The repeat slider moves in steps of 1. A value of 0 shows the "off" string, and any
            // other value is passed as an Int format argument to the repeat value string.
            val repeatRange = SettingLimits.spaceBarTrackpadRepeatRange
            activity.SliderRow(
                title = stringResource(R.string.gt_settings_spacebar_trackpad_repeat_title),
                description = stringResource(R.string.gt_settings_spacebar_trackpad_repeat_description),
                value = activity.spaceBarTrackpadRepeat.intValue.toFloat(),
                valueRange = repeatRange.first.toFloat()..repeatRange.last.toFloat(),
                step = 1f,
                onChange = { activity.onSpaceBarTrackpadRepeatChanged(it) },
                trailingValue =
                if (activity.spaceBarTrackpadRepeat.intValue == 0) {
                    stringResource(R.string.gt_settings_spacebar_trackpad_repeat_off)
                } else {
                    stringResource(
                        R.string.gt_settings_spacebar_trackpad_repeat_value,
                        activity.spaceBarTrackpadRepeat.intValue,
                    )
                },
            )
            // The haptics switch sits inside the trackpad block, so it is shown only while the
            // trackpad is enabled.
            activity.SwitchRow(
                title = stringResource(R.string.gt_settings_spacebar_trackpad_haptics_title),
                description = stringResource(R.string.gt_settings_spacebar_trackpad_haptics_description),
                checked = activity.spaceBarTrackpadHapticsEnabled.value,
                onCheckedChange = { checked ->
                    activity.onSpaceBarTrackpadHapticsEnabledChanged(checked)
                },
            )
        }

        // The key popup, key border and key shadow switches are always shown, whatever the
        // trackpad state.
        activity.SwitchRow(
            title = stringResource(R.string.gt_settings_key_popup_title),
            description = stringResource(R.string.gt_settings_key_popup_description),
            checked = activity.keyPopupEnabled.value,
            onCheckedChange = { checked ->
                activity.onKeyPopupEnabledChanged(checked)
            },
        )
        activity.SwitchRow(
            title = stringResource(R.string.gt_settings_key_borders_title),
            description = stringResource(R.string.gt_settings_key_borders_description),
            checked = activity.keyBordersEnabled.value,
            onCheckedChange = { checked ->
                activity.onKeyBordersEnabledChanged(checked)
            },
        )
        activity.SwitchRow(
            title = stringResource(R.string.gt_settings_key_shadow_title),
            description = stringResource(R.string.gt_settings_key_shadow_description),
            checked = activity.keyShadowEnabled.value,
            onCheckedChange = { checked ->
                activity.onKeyShadowEnabledChanged(checked)
            },
        )

        // The shadow opacity and radius sliders are composed only while key shadows are on. Their
        // values stay in the activity's state while hidden.
        if (activity.keyShadowEnabled.value) {
            val opacityRange = SettingLimits.keyShadowOpacityRange
            activity.SliderRow(
                title = stringResource(R.string.gt_settings_key_shadow_opacity_title),
                description = stringResource(R.string.gt_settings_key_shadow_opacity_description),
                value = activity.keyShadowOpacity.intValue.toFloat(),
                valueRange = opacityRange.first.toFloat()..opacityRange.last.toFloat(),
                step = 1f,
                onChange = { activity.onKeyShadowOpacityChanged(it) },
                trailingValue = "${activity.keyShadowOpacity.intValue}%",
            )
            // radiusRange is used directly as a float range, read through start and endInclusive,
            // unlike the Int ranges converted elsewhere. Its label ends in "dp" rather than a
            // percent sign.
            val radiusRange = SettingLimits.keyShadowRadiusRange
            activity.SliderRow(
                title = stringResource(R.string.gt_settings_key_shadow_radius_title),
                description = stringResource(R.string.gt_settings_key_shadow_radius_description),
                value = activity.keyShadowRadius.intValue.toFloat(),
                valueRange = radiusRange.start..radiusRange.endInclusive,
                step = 1f,
                onChange = { activity.onKeyShadowRadiusChanged(it) },
                trailingValue = "${activity.keyShadowRadius.intValue}dp",
            )
        }
    }
}

// Two paired values may together take at most 90, capped by the padding range.
fun maxAllowedValue(otherValue: Int): Int {
    // The result takes the smaller of paddingRange.last and the room left under 90. For example,
    // an otherValue of 30 leaves 60, so the result is 60 unless paddingRange.last is lower. An
    // otherValue of 95 gives -5 here.
    val compared = min(SettingLimits.paddingRange.last, 90 - otherValue)
    // Negative room is clamped to 0. Without this, the caller would build a slider range such as
    // 0f..-5f, an empty range. With the clamp, the slider's range collapses to 0f..0f instead.
    return if (compared < 0) 0 else compared
}

// The section as compiled-form callers call it: activity, composer, changed.
fun AppearanceScreen(activity: SettingsActivity, composer: androidx.compose.runtime.Composer?, changed: Int) = AppearanceScreen(activity)

/** [ModeCard] as the restart lambdas call it. */
fun ModeCard(selectedMode: AppAppearanceMode, onChange: (Any?) -> Any?, composer: androidx.compose.runtime.Composer?, changed: Int) =
    ModeCard(selectedMode) { onChange(it) }
