/*
 * Builds the input section of the settings screen as one collapsible card of buttons, switches,
 * sliders and dropdowns. Each control reads its current value from a holder on the
 * SettingsActivity receiver, and its callback writes the new value straight back into that holder,
 * so the values are kept in the activity rather than here. Some rows are composed only while
 * another setting is on: a group depends on inputNoFitts, one row inside that group also needs
 * addsImePicker(), a nested part follows hoverEnabled, and closeHandler's row follows strictSwipe.
 * The three dropdowns convert between stored strings and option positions.
 */
package settings

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.SettingsRanges
import icons.InputSectionIcon
import widgets.DropdownField
import widgets.SectionCard
import widgets.SliderRow
import widgets.SwitchRow
import widgets.selectableModifier

object SettingsScreen {
    /** The section as Java restart blocks call it, with their composer and change flags. */
    @JvmStatic
    @Composable
    fun SettingsContent(activity: SettingsActivity, composer: Any?, changed: Int) = activity.SettingsContent()

    /**
     * The receiver form does the work: every value, callback and helper used below, such as
     * sectionState(), addsImePicker() and the setting holders, is a member of the SettingsActivity
     * receiver.
     */
    @JvmStatic
    @Composable
    fun SettingsActivity.SettingsContent() {
        // The card's open state is read from sectionState().inputExpanded and written back through
        // onExpandedChange, so expansion is held outside this composable.
        SectionCard(
            title = stringResource(R.string.section_input),
            icon = InputSectionIcon,
            expanded = sectionState().inputExpanded.value,
            state = "input",
            onExpandedChange = { sectionState().inputExpanded.value = it },
            key = "section_input",
        ) {
            Button(
                onClick = { openInputMethodSettings() },
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(stringResource(R.string.enable_keyboard))
            }
            Button(
                onClick = { showInputMethodPicker() },
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(stringResource(R.string.choose_keyboard))
            }
            // Each SwitchRow takes its title and summary from string resources and its checked
            // value from an activity holder. The setter stores the new value in that same holder,
            // so the next composition reads it.
            SwitchRow(
                title = stringResource(R.string.btn_no_fitts),
                summary = stringResource(R.string.descr_no_fitts),
                checked = inputNoFitts.value,
                setChecked = { inputNoFitts.value = it },
            )
            // Every row up to this block's closing brace is composed only while inputNoFitts is
            // on. Turning it off hides these rows, but nothing in this file resets their stored
            // values.
            if (inputNoFitts.value) {
                // The label shows the raw float followed by a percent sign, so a value of 50 reads
                // as 50.0%.
                SliderRow(
                    title = stringResource(R.string.columns_widths),
                    summary = stringResource(R.string.columns_widths_descr),
                    formatValue = "${columnsWidth.floatValue}%",
                    value = columnsWidth.floatValue,
                    range = B.s0_2.f0(SettingsRanges.columnsWidthRange),
                    step = 1f,
                    setValue = { columnsWidth.floatValue = it },
                )
                // These three switches sit behind the same inputNoFitts gate as the slider above
                // and follow the same read-and-write-back pattern.
                SwitchRow(
                    title = stringResource(R.string.btn_suggestion_duplicate),
                    summary = stringResource(R.string.suggestion_duplicate_descr),
                    checked = levels.value,
                    setChecked = { levels.value = it },
                )
                SwitchRow(
                    title = stringResource(R.string.btn_suggestion_display),
                    summary = stringResource(R.string.suggestion_display_descr),
                    checked = keepsDot.value,
                    setChecked = { keepsDot.value = it },
                )
                SwitchRow(
                    title = stringResource(R.string.btn_ending_adjust),
                    summary = stringResource(R.string.ending_adjust_descr),
                    checked = suggestionEnabled.value,
                    setChecked = { suggestionEnabled.value = it },
                )
                // This row needs addsImePicker() to return true on top of inputNoFitts being on.
                // It also passes its own key string to SwitchRow.
                if (addsImePicker()) {
                    SwitchRow(
                        title = stringResource(R.string.backspace_undo_swipe),
                        summary = stringResource(R.string.backspace_undo_swipe_descr),
                        checked = swipeHorizontal.value,
                        setChecked = { swipeHorizontal.value = it },
                        key = "backspace_undo_swipe",
                    )
                }

                // This header is built by hand instead of with SwitchRow. A click flips
                // sectionState().hoverEnabled. Because clickable comes before padding in the
                // chain, the 8 dp of vertical padding is part of the tap target.
                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .then(selectableModifier("advanced_prediction"))
                            .clickable { sectionState().hoverEnabled.value = !sectionState().hoverEnabled.value }
                            .padding(vertical = 8.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        stringResource(R.string.howover_point),
                        fontWeight = J0.m_2.i,
                    )
                    // The icon switches between two images according to hoverEnabled. It has no
                    // content description, so it is treated as decoration next to the text.
                    Icon(
                        imageVector = if (sectionState().hoverEnabled.value) L.p_2.a() else L.n_2.a(),
                        contentDescription = null,
                    )
                }
                // RecomposeContent animates in and out as hoverEnabled changes. It can only appear
                // while inputNoFitts is on, because this block sits inside that condition.
                AnimatedVisibility(visible = sectionState().hoverEnabled.value) {
                    RecomposeContent()
                }
            }
            // From here to the end of the card, no row depends on inputNoFitts.
            SwitchRow(
                title = stringResource(R.string.btn_turn_back),
                summary = stringResource(R.string.turn_back_descr),
                checked = debounceDrain.value,
                setChecked = { debounceDrain.value = it },
            )
            SwitchRow(
                title = stringResource(R.string.input_abort_track),
                summary = stringResource(R.string.input_abort_track_descr),
                checked = tapPredictions.value,
                setChecked = { tapPredictions.value = it },
            )
            SwitchRow(
                title = stringResource(R.string.btn_use_dynamic),
                summary = stringResource(R.string.use_dynamic_descr),
                checked = noSuggestionIcon.value,
                setChecked = { noSuggestionIcon.value = it },
            )
            SwitchRow(
                title = stringResource(R.string.top_recent_read),
                summary = stringResource(R.string.top_recent_read_descr),
                checked = dispatchThreadElement.value,
                setChecked = { dispatchThreadElement.value = it },
            )
            // The range is fixed at 5 to 30 in steps of 1. The label is the bare float, so 12
            // reads as 12.0.
            SliderRow(
                title = stringResource(R.string.num_rows),
                summary = stringResource(R.string.num_rows_descr),
                formatValue = "${cursorNavCache.floatValue}",
                value = cursorNavCache.floatValue,
                range = 5f..30f,
                step = 1f,
                setValue = { cursorNavCache.floatValue = it },
            )
            SliderRow(
                title = stringResource(R.string.space_width),
                summary = stringResource(R.string.space_width_descr),
                formatValue = "${bigramBuilder.floatValue}",
                value = bigramBuilder.floatValue,
                range = B.s0_2.f0(SettingsRanges.spaceWidthRange),
                step = 1f,
                setValue = { bigramBuilder.floatValue = it },
            )
            // The integer range is widened to floats through its first and last values; for
            // example, a range of 30..70 becomes 30f..70f. The label adds a percent sign.
            SliderRow(
                title = stringResource(R.string.middle_column_ratio),
                summary = stringResource(R.string.middle_column_ratio_descr),
                formatValue = "${longPressMultiplier.floatValue}%",
                value = longPressMultiplier.floatValue,
                range = SettingsRanges.middleColumnRatioRange.let { it.first.toFloat()..it.last.toFloat() },
                step = 1f,
                setValue = { longPressMultiplier.floatValue = it },
            )
            // The step passed in is 50, and the label adds ms to the raw float, so 150 reads as
            // 150.0ms.
            SliderRow(
                title = stringResource(R.string.haptic_duration),
                summary = stringResource(R.string.haptic_duration_descr),
                formatValue = "${longPressWheelIcon.floatValue}ms",
                value = longPressWheelIcon.floatValue,
                range = B.s0_2.f0(SettingsRanges.hapticDurationRange),
                step = 50f,
                setValue = { longPressWheelIcon.floatValue = it },
            )
            // This uses the same integer-to-float widening as the column ratio slider, with a step
            // of 5 and a label ending in ms.
            SliderRow(
                title = stringResource(R.string.haptic_sensitivity),
                summary = stringResource(R.string.haptic_sensitivity_descr),
                formatValue = "${icon.floatValue}ms",
                value = icon.floatValue,
                range = SettingsRanges.hapticSensitivityRange.let { it.first.toFloat()..it.last.toFloat() },
                step = 5f,
                setValue = { icon.floatValue = it },
            )
            SwitchRow(
                title = stringResource(R.string.repeat),
                summary = stringResource(R.string.repeat_descr),
                checked = strictSwipe.value,
                setChecked = { strictSwipe.value = it },
            )
            // closeHandler's row is shown only while strictSwipe is on; hiding it leaves its value
            // unchanged.
            if (strictSwipe.value) {
                SwitchRow(
                    title = stringResource(R.string.split_long_hold),
                    summary = stringResource(R.string.split_long_hold_descr),
                    checked = closeHandler.value,
                    setChecked = { closeHandler.value = it },
                )
            }
            // This switch passes its own key string to SwitchRow.
            SwitchRow(
                title = stringResource(R.string.diff_accents_repeat),
                summary = stringResource(R.string.diff_accents_repeat_descr),
                checked = cursorNavRepeat.value,
                setChecked = { cursorNavRepeat.value = it },
                key = "delete_word_url_pairs",
            )
            SwitchRow(
                title = stringResource(R.string.vowel_pairs),
                summary = stringResource(R.string.vowel_pairs_descr),
                checked = enterBehavior.value,
                setChecked = { enterBehavior.value = it },
            )
            SwitchRow(
                title = stringResource(R.string.cache_settings),
                summary = stringResource(R.string.cache_settings_descr),
                checked = handlesEnter.value,
                setChecked = { handlesEnter.value = it },
            )
            SwitchRow(
                title = stringResource(R.string.center_proportional_intensity),
                summary = stringResource(R.string.center_proportional_intensity_descr),
                checked = anticipateNextWords.value,
                setChecked = { anticipateNextWords.value = it },
            )
            // The stored string maps to an option index and back: no_number_row is 0, no_symbols
            // is 1 and symbols is 2. Any other stored string shows as option 0 and stays stored
            // until the user picks an option; picking option 0 then writes no_number_row.
            DropdownField(
                title = stringResource(R.string.symbols_row_position),
                summary = stringResource(R.string.symbols_row_position_descr),
                options =
                    listOf(
                        stringResource(R.string.same_as_char_row),
                        stringResource(R.string.hybrid_of_both),
                        stringResource(R.string.same_as_number_row),
                    ),
                selectedIndex =
                    when (symbolsRowPosition.value) {
                        "no_number_row" -> 0
                        "no_symbols" -> 1
                        "symbols" -> 2
                        else -> 0
                    },
                onSelected = { idx ->
                    symbolsRowPosition.value = when (idx) { 1 -> "no_symbols"; 2 -> "symbols"; else -> "no_number_row" }
                },
            )
            // This dropdown uses the same mapping pattern: never is 0, landscape is 1 and always
            // is 2. For example, a stored value of portrait would show the first option, and
            // choosing the first option stores never.
            DropdownField(
                title = stringResource(R.string.gesture_detector_anchor),
                summary = stringResource(R.string.gesture_detector_anchor_descr),
                options = listOf(
                    stringResource(R.string.gesture_anchor_auto),
                    stringResource(R.string.gesture_anchor_active_performer),
                    stringResource(R.string.gesture_anchor_always),
                ),
                selectedIndex =
                    when (gestureDetectorAnchor.value) {
                        "never" -> 0
                        "landscape" -> 1
                        "always" -> 2
                        else -> 0
                    },
                onSelected = { idx ->
                    gestureDetectorAnchor.value = when (idx) { 1 -> "landscape"; 2 -> "always"; else -> "never" }
                },
            )
            // Only low_first selects the second option; any other stored value shows the first.
            // Choosing the first option stores high_first, and choosing the second stores
            // low_first.
            DropdownField(
                title = stringResource(R.string.sort_order),
                summary = stringResource(R.string.sort_order_descr),
                options = listOf(
                    stringResource(R.string.sort_order_fitting_score),
                    stringResource(R.string.sort_order_low_score_first),
                ),
                selectedIndex = if (pinScore.value == "low_first") 1 else 0,
                onSelected = { pinScore.value = if (it == 1) "low_first" else "high_first" },
            )
            // This switch has no condition around it in this file, so it shows whenever the card's
            // content does.
            SwitchRow(
                title = stringResource(R.string.btn_fix_facility),
                summary = stringResource(R.string.fix_facility_descr),
                checked = deleteOnTap.value,
                setChecked = { deleteOnTap.value = it },
            )
        }
    }
}
