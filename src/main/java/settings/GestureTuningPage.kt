/*
 * Draws the gesture tuning settings card from the observable state and helper methods of a
 * SettingsActivity, which the body reaches unqualified through `with(activity)`. Each control
 * reads a state holder during composition, and its callback writes the new value, persists it
 * through `saveSettings()` or `saveFloatSetting(key, value, state)`, and in most cases then calls
 * `notifyKeyboardSettingsChanged()`. Several controls appear or become enabled only when other
 * settings allow it: short gestures, edge keybindings, magic swipe, gesture mode and long hold.
 * The preset dropdown has no stored selection of its own; it is derived on every recomposition by
 * comparing three live values against a table. `@file:JvmName` gives Java callers the class name
 * `GestureTuningPage`.
 */
@file:JvmName("GestureTuningPage")

package settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.TuningRanges
import components.DropdownField
import components.GesturePreset
import components.GesturePresetValues
import components.SectionCard
import components.SliderRow
import app.lorritec.settings.SwipeThresholds
import components.SwitchRow
import icons.AppIcons
import util.toPlainSize
import java.util.Locale

/**
 * Builds the whole card; because every value is read from Compose state inside this function, any
 * write made by a callback triggers recomposition, which re-evaluates visibility, labels and the
 * matched preset.
 */
@Composable
fun renderGestureTuning(activity: SettingsActivity) {
    with(activity) {
        // The card's expanded flag comes from `expandedSections.gestureTuning`, and the toggle
        // callback passes the same "gesture_tuning" id that is given as `sectionId`.
        SectionCard(
            title = stringResource(R.string.section_gesture_tuning),
            icon = AppIcons.Tune,
            sectionId = "gesture_tuning",
            expanded = expandedSections.gestureTuning.value,
            onToggle = { toggleSection("gesture_tuning") },
            settingKey = "section_gesture_tuning"
        ) {
            Text(
                stringResource(R.string.desc_gesture_tuning),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 12.sp,
                modifier = Modifier.padding(bottom = 8.dp)
            )

            // ── Touch Blocking ──
            Text(
                stringResource(R.string.section_touch_blocking),
                modifier = Modifier.padding(top = 8.dp, bottom = 4.dp),
                fontWeight = FontWeight.SemiBold
            )
            // The order inside the callback is the same for every switch here: update state first,
            // so that `saveSettings()` persists the new value, and only then tell the keyboard to
            // reload.
            SwitchRow(
                title = stringResource(R.string.setting_short_gestures),
                subtitle = stringResource(R.string.desc_short_gestures),
                checked = isShortGesturesEnabled(),
                onCheckedChange = { 
                    shortGestures.value = it
                    saveSettings()
                    notifyKeyboardSettingsChanged()
                },
                settingKey = "short_gestures"
            )
            // This switch stays visible but is disabled while short gestures are off; its stored
            // value is kept, so turning short gestures back on restores the previous choice.
            SwitchRow(
                title = stringResource(R.string.setting_edge_gesture_keybindings),
                subtitle = stringResource(R.string.desc_edge_gesture_keybindings),
                checked = isEdgeKeybindingsEnabled(),
                onCheckedChange = {
                    edgeKeybindings.value = it
                    saveSettings()
                    notifyKeyboardSettingsChanged()
                },
                enabled = isShortGesturesEnabled()
            )

            // Both threshold sliders and the preview button exist only while short gestures are
            // on; the two switches above always remain visible.
            if (isShortGesturesEnabled()) {
                // Slider values are ints held in int states and widened to Float for the slider;
                // the label shows the int, for example 40 gives "40%". This callback saves without
                // notifying the keyboard, unlike most sliders in this card.
                SliderRow(
                    stringResource(R.string.setting_threshold_swiping),
                    stringResource(R.string.desc_threshold_swiping),
                    thresholdSwiping.intValue.toFloat(),
                    TuningRanges.swipeThresholdRange.toPlainSize(),
                    1.0f,
                    { saveFloatSetting("threshold_swiping", it, thresholdSwiping) },
                    "${thresholdSwiping.intValue}%"
                )
                // While edge keybindings are on, this slider is disabled and its description
                // switches to the short-gesture variant, so the edge threshold can be changed only
                // when keybindings are off.
                SliderRow(
                    stringResource(R.string.setting_threshold_predict_edge),
                    stringResource(if (isEdgeKeybindingsEnabled()) R.string.desc_threshold_predict_edge_short else R.string.desc_threshold_predict_edge),
                    thresholdPredictEdge.intValue.toFloat(),
                    TuningRanges.edgePredictRange.toPlainSize(),
                    1.0f,
                    { saveFloatSetting("threshold_predict_edge", it, thresholdPredictEdge); notifyKeyboardSettingsChanged() },
                    "${thresholdPredictEdge.intValue}%",
                    enabled = !isEdgeKeybindingsEnabled()
                )
                
                // Button that opens a preview of the thresholds
                val context = LocalContext.current
                // `LocalContext.current` is read in the composable scope above because composition
                // locals cannot be read inside the non-composable onClick lambda; the captured
                // context is then handed to `openThresholdPreview`.
                OutlinedButton(
                    onClick = { openThresholdPreview(context) },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text(stringResource(R.string.action_threshold_preview))
                }
            }

            // ── Magic Swipe ──
            Text(
                stringResource(R.string.section_magic_swipe),
                modifier = Modifier.padding(top = 8.dp, bottom = 4.dp),
                fontWeight = FontWeight.SemiBold
            )
            // Toggling magic swipe shows or hides the two sliders below on the next recomposition;
            // their stored values are untouched while hidden.
            SwitchRow(
                title = stringResource(R.string.setting_magic_swipe),
                subtitle = stringResource(R.string.desc_magic_swipe),
                checked = magicSwipe.value,
                onCheckedChange = { magicSwipe.value = it; saveSettings(); notifyKeyboardSettingsChanged() }
            )
            if (magicSwipe.value) {
                // Threshold and momentum both span 20 to 150 in steps of 5, so a stored 75 shows
                // as "75%".
                SliderRow(
                    stringResource(R.string.setting_magic_swipe_threshold),
                    stringResource(R.string.desc_magic_swipe_threshold),
                    magicSwipeThreshold.intValue.toFloat(),
                    20f..150f,
                    5f,
                    { saveFloatSetting("magic_swipe_threshold", it, magicSwipeThreshold); notifyKeyboardSettingsChanged() },
                    "${magicSwipeThreshold.intValue}%"
                )
                SliderRow(
                    stringResource(R.string.setting_magic_swipe_momentum),
                    stringResource(R.string.desc_magic_swipe_momentum),
                    magicSwipeMomentum.intValue.toFloat(),
                    20f..150f,
                    5f,
                    { saveFloatSetting("magic_swipe_momentum", it, magicSwipeMomentum); notifyKeyboardSettingsChanged() },
                    "${magicSwipeMomentum.intValue}%"
                )
            }
            
            // ── Swipe Relocation ──
            Text(
                stringResource(R.string.setting_swipe_relocation_section),
                modifier = Modifier.padding(top = 8.dp, bottom = 4.dp),
                fontWeight = FontWeight.SemiBold
            )
            // Secondary description text for the relocation group, drawn in the smaller body style
            // and the variant surface colour.
            Text(
                stringResource(R.string.desc_swipe_relocation_section),
                modifier = Modifier.padding(bottom = 8.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
            // Overlap runs from 20 to 80 in steps of 5 and is shown as a percentage, for example
            // 45 gives "45%".
            SliderRow(
                stringResource(R.string.setting_onehand_overlap),
                stringResource(R.string.desc_onehand_overlap),
                onehandOverlap.intValue.toFloat(),
                20f..80f,
                5f,
                { saveFloatSetting("onehand_overlap", it, onehandOverlap); notifyKeyboardSettingsChanged() },
                "${onehandOverlap.intValue}%"
            )
            
            // Only the exact string "follow" maps to index 1; any other stored value, including an
            // empty or unknown one, is shown as direct (index 0).
            val gestureModeIndex = if (gestureMode.value == "follow") 1 else 0
            // Option order must match the index mapping: index 0 is direct and index 1 is follow,
            // and the callback writes back exactly those two strings.
            DropdownField(
                title = stringResource(R.string.setting_gesture_mode),
                subtitle = stringResource(R.string.desc_gesture_mode),
                options = listOf(stringResource(R.string.option_gesture_direct), stringResource(R.string.option_gesture_follow)),
                selectedIndex = gestureModeIndex,
                onSelectionChange = { index ->
                    gestureMode.value = if (index == 1) "follow" else "direct"
                    saveSettings()
                    notifyKeyboardSettingsChanged()
                }
            )

            // Exactly one of the two mode-specific sliders is shown: entry velocity for follow
            // mode, finger follower sensitivity for direct mode.
            if (gestureModeIndex != 0) {
                // Follow Mode specific sliders
                val entryRange = TuningRanges.entryVelocityRange
                // The range's first and last values are both used as inclusive float endpoints
                // with a step of 1, and the label appends " dp", for example 12 gives "12 dp".
                SliderRow(
                    stringResource(R.string.setting_entry_velocity),
                    stringResource(R.string.desc_entry_velocity),
                    entryVelocity.intValue.toFloat(),
                    entryRange.first.toFloat()..entryRange.last.toFloat(),
                    1f,
                    { saveFloatSetting("entry_velocity", it, entryVelocity); notifyKeyboardSettingsChanged() },
                    "${entryVelocity.intValue} dp"
                )
            } else {
                // Direct Mode specific sliders (finger follower)
                val tempScale by fingerFollowerSensitivity
                // `tempScale` is read through the delegate, so this recomposes when sensitivity
                // changes; the label is formatted with the default locale to one decimal, for
                // example 0.5 gives "0.5x".
                SliderRow(
                    stringResource(R.string.setting_finger_follower_sensitivity),
                    stringResource(R.string.desc_finger_follower_sensitivity),
                    tempScale,
                    0.1f..1.0f,
                    0.05f,
                    { saveFloatSetting("finger_follower_sensitivity", it, fingerFollowerSensitivity); notifyKeyboardSettingsChanged() },
                    "${String.format(Locale.getDefault(), "%.1fx", tempScale)}"
                )
            }


            // ── Instant Fling ──
            Text(
                stringResource(R.string.setting_instant_fling),
                modifier = Modifier.padding(top = 8.dp, bottom = 4.dp),
                fontWeight = FontWeight.SemiBold
            )
            // Fling minimum time spans 50 to 500 ms in steps of 10 and, like the long-hold
            // controls below, is only saved, with no keyboard notification.
            SliderRow(
                stringResource(R.string.setting_fling_min_time),
                stringResource(R.string.desc_fling_min_time),
                flingMinTime.intValue.toFloat(),
                50f..500f,
                10f,
                { saveFloatSetting("fling_min_time", it, flingMinTime) },
                "${flingMinTime.intValue}ms"
            )
            // Arguments are passed positionally here: title, description, checked state, then the
            // change callback.
            SwitchRow(
                stringResource(R.string.setting_long_hold),
                stringResource(R.string.desc_long_hold),
                longHold.value,
                { longHold.value = it; saveSettings() }
            )
            if (longHold.value) {
                // Shown only while long hold is on; the range is 200 to 800 ms in steps of 50.
                SliderRow(
                    stringResource(R.string.setting_long_hold_time),
                    stringResource(R.string.desc_long_hold_time),
                    longHoldTime.intValue.toFloat(),
                    200f..800f,
                    50f,
                    { saveFloatSetting("long_hold_time", it, longHoldTime) },
                    "${longHoldTime.intValue}ms"
                )
            }

            // ── Gesture Presets ──
            Text(
                stringResource(R.string.section_gesture_presets),
                modifier = Modifier.padding(top = 16.dp, bottom = 4.dp),
                fontWeight = FontWeight.SemiBold
            )
            // Labels are built in the order of `entries`, so a dropdown index is also a position
            // in `presets`, which both the selection callback and `indexOf` below rely on.
            val presets = GesturePreset.entries
            val presetLabels = presets.map { stringResource(it.labelRes) }
            // The current values are packed in the same field order as the table entries: long
            // hold time, main distance, corner distance.
            val currentValues = GesturePresetValues(
                gestureLongHoldTime.intValue,
                swipeDistMain.floatValue,
                swipeDistCorner.floatValue
            )
            // The preset whose values match the current settings; none matching means CUSTOM
            val matchedPreset = presets.firstOrNull { preset ->
                val presetValues = when (preset.ordinal) {
                    // Matching needs exact equality on all three fields; for example a long hold
                    // of 30 with distances 80.0 and 60.0 selects ordinal 0, while 30, 80.0 and
                    // 61.0 matches nothing.
                    0 -> GesturePresetValues(30, 80.0f, 60.0f)
                    1 -> GesturePresetValues(7, 72.0f, 15.0f)
                    2 -> GesturePresetValues(5, 30.0f, 15.0f)
                    // Ordinal 3 maps to null, which never equals the non-null current values, so
                    // that entry is never matched here; any ordinal above 3 throws.
                    3 -> null
                    else -> throw NoWhenBranchMatchedException()
                }
                presetValues == currentValues
            }
            // When no preset matches, the dropdown shows the CUSTOM entry instead; moving any of
            // the three sliders below off a preset's values therefore switches the display to
            // CUSTOM on the next recomposition.
            val selectedPresetIndex = presets.indexOf(matchedPreset ?: GesturePreset.CUSTOM)
            
            // The dropdown does not store its own selection; after a preset is applied,
            // recomposition recomputes `matchedPreset` from the new state values.
            DropdownField(
                title = stringResource(R.string.setting_gesture_presets),
                subtitle = stringResource(R.string.desc_gesture_presets),
                options = presetLabels,
                selectedIndex = selectedPresetIndex,
                onSelectionChange = { index ->
                    val preset = presets[index]
                    preset.let { p ->
                        if (p != GesturePreset.CUSTOM) {
                            // State holders are assigned before the three saves, so the sliders
                            // below and the preset match update in the same recomposition;
                            // choosing CUSTOM changes nothing.
                            swipeDistMain.floatValue = p.mainDistance
                            swipeDistCorner.floatValue = p.cornerDistance
                            gestureLongHoldTime.intValue = p.longHoldTime
                            saveFloatSetting("swipe_dist_main", p.mainDistance, swipeDistMain)
                            saveFloatSetting("swipe_dist_corner", p.cornerDistance, swipeDistCorner)
                            saveFloatSetting("gesture_long_hold_time", p.longHoldTime.toFloat(), gestureLongHoldTime)
                            notifyKeyboardSettingsChanged()

                        }
                    }
                }
            )

            // Main and corner distance sliders write the same state the preset match reads; the
            // label uses `%.0f` in the default locale, so 72.4 shows as "72 px". These two sliders
            // and the long hold slider save without notifying the keyboard.
            SliderRow(
                stringResource(R.string.setting_main_swipe_threshold),
                stringResource(R.string.desc_main_swipe_threshold),
                swipeDistMain.floatValue,
                SwipeThresholds.mainDistanceRange,
                1f,
                { saveFloatSetting("swipe_dist_main", it, swipeDistMain) },
                "${String.format("%.0f px", swipeDistMain.floatValue)}"
            )
            // Corner distance moves in steps of 5 within `SwipeThresholds.cornerDistanceRange`,
            // while main distance moves in steps of 1.
            SliderRow(
                stringResource(R.string.setting_corner_swipe_threshold),
                stringResource(R.string.desc_corner_swipe_threshold),
                swipeDistCorner.floatValue,
                SwipeThresholds.cornerDistanceRange,
                5f,
                { saveFloatSetting("swipe_dist_corner", it, swipeDistCorner) },
                "${String.format("%.0f px", swipeDistCorner.floatValue)}"
            )
            // This is the same `gestureLongHoldTime` that presets write, separate from the
            // `longHoldTime` setting in the fling group.
            SliderRow(
                stringResource(R.string.setting_gesture_long_hold),
                stringResource(R.string.desc_gesture_long_hold),
                gestureLongHoldTime.intValue.toFloat(),
                SwipeThresholds.longHoldTimeRange,
                1f,
                { saveFloatSetting("gesture_long_hold_time", it, gestureLongHoldTime) },
                "${gestureLongHoldTime.intValue}ms"
            )

            // ── Inertia Physics ──
            SliderRow(
                stringResource(R.string.setting_swipe_curve),
                stringResource(R.string.desc_swipe_curve),
                swipeCurve.floatValue,
                0.5f..10f,
                0.5f,
                { saveFloatSetting("swipe_curve", it, swipeCurve); notifyKeyboardSettingsChanged() },
                "${String.format("%.2f px", swipeCurve.floatValue)}",
                defaultValue = 1.26f
            )
            // Velocity boost spans 200 to 2000 in steps of 100, labelled as whole pixels per
            // second, for example 800 gives "800 px/s".
            SliderRow(
                stringResource(R.string.setting_swipe_velocity_boost),
                stringResource(R.string.desc_swipe_velocity_boost),
                swipeVelocityBoost.floatValue,
                200f..2000f,
                100f,
                { saveFloatSetting("swipe_velocity_boost", it, swipeVelocityBoost); notifyKeyboardSettingsChanged() },
                "${String.format("%.0f px/s", swipeVelocityBoost.floatValue)}"
            )

            // Heading for the filtering sliders that follow; it has the same top padding as the
            // presets heading.
            Text(
                stringResource(R.string.section_swipe_filtering),
                modifier = Modifier.padding(top = 16.dp, bottom = 4.dp),
                fontWeight = FontWeight.SemiBold
            )

            // Smoothing is held between 0.1 and 0.95 in steps of 0.05 and is shown with two
            // decimals, for example 0.5 gives "0.50".
            SliderRow(
                stringResource(R.string.setting_swipe_smoothing),
                stringResource(R.string.desc_swipe_smoothing),
                swipeSmoothing.floatValue,
                0.1f..0.95f,
                0.05f,
                { saveFloatSetting("swipe_smoothing", it, swipeSmoothing); notifyKeyboardSettingsChanged() },
                String.format("%.2f", swipeSmoothing.floatValue)
            )

            // Prediction spans 1 to 10 in half steps and is shown with one decimal and an "x"
            // suffix, for example 2.5 gives "2.5x".
            SliderRow(
                stringResource(R.string.setting_motion_prediction),
                stringResource(R.string.desc_motion_prediction),
                motionPrediction.floatValue,
                1f..10f,
                0.5f,
                { saveFloatSetting("motion_prediction", it, motionPrediction); notifyKeyboardSettingsChanged() },
                String.format("%.1fx", motionPrediction.floatValue)
            )

            // The label is the bare int with no unit, for example 25 gives "25".
            SliderRow(
                stringResource(R.string.setting_swipe_cancel_distance),
                stringResource(R.string.desc_swipe_cancel_distance),
                gestureCancelDistance.intValue.toFloat(),
                TuningRanges.cancelDistanceRange.toPlainSize(),
                1.0f,
                { saveFloatSetting("gesture_cancel_dist", it, gestureCancelDistance); notifyKeyboardSettingsChanged() },
                "${gestureCancelDistance.intValue}"
            )

            // A stored 0 shows the localized off label instead of "0%"; any other value shows as a
            // percentage, for example 15 gives "15%".
            SliderRow(
                stringResource(R.string.setting_pause_edge_distance),
                stringResource(R.string.desc_pause_edge_distance),
                pauseEdgeDistance.intValue.toFloat(),
                TuningRanges.pauseEdgeRange.toPlainSize(),
                1.0f,
                { saveFloatSetting("pause_edge_distance", it, pauseEdgeDistance); notifyKeyboardSettingsChanged() },
                if (pauseEdgeDistance.intValue == 0) stringResource(R.string.off_label) else "${pauseEdgeDistance.intValue}%"
            )

            // Closing help text at the bottom of the card, in a smaller font and the variant
            // colour, separated by top padding.
            Text(
                stringResource(R.string.suggestion_debounce_help),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 11.sp,
                modifier = Modifier.padding(top = 12.dp)
            )
        }
    }
}

/** The card as Java restart blocks call it, with their composer and change flags. */
@Composable
fun renderGestureTuning(activity: SettingsActivity, composer: Any?, changed: Int) = renderGestureTuning(activity)
