/*
 * Builds the clipboard part of the settings screen as one composable. It reads the current values
 * from the SettingsActivity's state holders and draws switches, sliders and a dropdown for them.
 * Each handler writes the new value, through activity.preferences() or a state object on the
 * activity, and then calls saveSettings(), so a change is stored as soon as a control commits.
 * Several rows depend on others: the history type picks which size slider appears, the interval
 * subtitle reacts to the count, pause-on-focus-loss disables the extended-start controls, and text
 * history and text shortcuts gate the rows that follow them. A second overload takes a Composer
 * and an Int, ignores both and forwards to the first.
 */
@file:JvmName("ClipboardSettingsKt")

package settings

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingRanges
import app.lorritec.keyboard.SettingsActivity

import components.DropdownField
import components.SectionCard
import components.SliderRow
import components.SwitchRow
import components.highlightModifier
import icons.IconRegistry

/**
 * Values are read during composition, so each row shows the state from the latest recomposition,
 * and rows that depend on another setting are drawn again when that setting's state changes.
 */
@Composable
fun clipboardSection(activity: SettingsActivity) {

    // The card's own toggle stores clipboardHistoryEnabled and saves. The sectionKey and the
    // trailing string are passed to SectionCard unchanged, and the trailing lambda supplies every
    // row below.
    activity.SectionCard(
        title = stringResource(R.string.pref_title_clipboard_history_section),
        icon = IconRegistry.contentPasteIcon.value,
        sectionKey = "clipboard",
        isEnabled = activity.preferences().clipboardHistoryEnabled.value,
        onToggleChange = {
            activity.preferences().clipboardHistoryEnabled.value = it
            activity.saveSettings()
        },
        "section_clipboard"
    ) {
        //region prevStart Switch

        activity.SwitchRow(
            title = stringResource(R.string.pref_title_clipboard_history_prev_start),
            subtitle = stringResource(R.string.pref_summary_clipboard_history_prev_start),
            switchState = activity.clipboardPrevStart.value,
            onSwitchStateChange = {
                activity.preferences().clipboardPrevStart.value = it
                activity.saveSettings()
            }
        )

        //endregion

        //region ClipboardHistoryOption Picker
        val historyOptions = listOf(
            stringResource(R.string.clipboard_type_count),
            stringResource(R.string.clipboard_type_size)
        )

        // Maps positions to the two stored strings: index 0 writes "count" and any other index
        // writes "size". When reading back, any stored type other than "count" selects index 1.
        activity.DropdownField(
            title = stringResource(R.string.pref_title_clipboard_history_type),
            subtitle = stringResource(R.string.pref_summary_clipboard_history_type),
            options = historyOptions,
            selectedIndex = if (activity.clipboardHistoryType() != "count") 1 else 0,
            onSelectionChange = {
                activity.preferences().clipboardHistoryType.value = if (it == 0) "count" else "size"
                activity.saveSettings()
            }
        )
        //endregion

        //region Count Slider
        val currentCount = activity.clipboardHistoryCount
        // The count slider is composed only for the "count" type. With "size", it is skipped and
        // the cap-size slider further down takes its place.
        if (activity.clipboardHistoryType() == "count") {
            // Moves in steps of 10 across SettingRanges.historyCountRange, and the committed float
            // is truncated with toInt(). A stored count of 0 shows the unlimited label instead of
            // the plural; a count of 50 shows the items_count_format plural for 50.
            activity.SliderRow(
                title = stringResource(R.string.pref_title_clipboard_history_count),
                subtitle = stringResource(R.string.pref_summary_clipboard_history_count),
                currentValue = currentCount.intValue.toFloat(),
                range = SettingRanges.historyCountRange.first.toFloat()..SettingRanges.historyCountRange.last.toFloat(),
                step = 10f,
                onValueCommitted = {
                    activity.preferences().clipboardHistoryCount.value = it.toInt()
                    activity.saveSettings()
                },
                valueDisplay = if (currentCount.intValue == 0)
                    stringResource(R.string.pref_summary_clipboard_history_count_unlimited)
                else
                    pluralStringResource(
                        R.plurals.items_count_format,
                        currentCount.intValue,
                        currentCount.intValue
                    )
            )
        }
        //endregion

        //region Interval Slider
        val historyIntervalOptions = listOf(60, 360, 720, 1440, 4320, 10080, 20160, 43200, -1)
        // Interval options are in minutes, since the label code below divides by 60 for hours and
        // by 1440 for days: 60 is 1 hour, 10080 is 7 days, 43200 is 30 days, and -1 is shown as
        // never.
        val currentInterval = activity.clipboardHistoryInterval

        // The slider works on positions in historyIntervalOptions, not on minutes, so the stored
        // value is first turned into an index. indexOf gives -1 when the stored value is not one
        // of the options.
        var intervalSliderIndex = historyIntervalOptions.indexOf(currentInterval.intValue)
        if (intervalSliderIndex < 0) {
            // Fall back to the largest positive option that does not exceed the stored interval
            val initialValue = historyIntervalOptions.indexOfLast { option -> 1 <= option && option <= currentInterval.intValue }
            // Worked examples: a stored 2000 matches nothing, and the last option within 1..2000
            // is 1440 at index 3, so the thumb starts there. A stored 30, or any negative value
            // other than -1, has no such option and lands on index 0. -1 itself is found directly
            // at index 8.
            intervalSliderIndex = if (initialValue < 0) 0 else initialValue
        }

        // Plain snapshots of the two states, taken once per composition, feed the classification
        // below.
        val intervalValue = currentInterval.intValue
        val countValue = currentCount.intValue
        // Classifies the count/interval pair. Any type other than "count" is DEFAULT. With
        // "count", a set interval and a count of 0 gives UNLIMITED_COUNT, and an interval of -1
        // with a positive count gives NEVER_CAPPED. Every other pair, such as 1440 with 50 or -1
        // with 0, is DEFAULT.
        val historyOption = if (activity.clipboardHistoryType() != "count") ClipboardHistoryOption.DEFAULT
        else if (intervalValue != -1 && countValue == 0) ClipboardHistoryOption.UNLIMITED_COUNT
        else if (intervalValue == -1 && countValue > 0) ClipboardHistoryOption.NEVER_CAPPED
        else ClipboardHistoryOption.DEFAULT

        // The subtitle is picked by the enum's ordinal, not its name: ordinal 0 shows the plain
        // summary, ordinal 1 the count-based plural, and any other ordinal the warning text.
        // Reordering ClipboardHistoryOption therefore changes which text each case gets.
        val intervalSubtitle = when (historyOption.ordinal) {
            0 -> stringResource(R.string.pref_summary_clipboard_history_interval)
            // The count serves as both the plural quantity and the format argument; a count of 50
            // is passed twice.
            1 -> pluralStringResource(
                R.plurals.clipboard_history_interval_item_count,
                currentCount.intValue,
                currentCount.intValue
            )
            else -> stringResource(R.string.pref_summary_clipboard_history_interval_warning)
        }

        // Kept as a named lambda so that the commit handler stores the chosen option first and
        // only then saves.
        val onIntervalChanged = { activity.saveSettings() }
        // A commit converts the float position back to an index, so after any commit the stored
        // interval is one of the nine options. For example, releasing at position 4 stores 4320.
        // The range 0..8 with step 1 keeps positions whole.
        activity.SliderRow(
            title = stringResource(R.string.pref_title_clipboard_history_interval),
            subtitle = intervalSubtitle,
            currentValue = intervalSliderIndex.toFloat(),
            range = 0f..(historyIntervalOptions.size - 1).toFloat(),
            step = 1f,
            onValueCommitted = {
                activity.preferences().clipboardHistoryInterval.value = historyIntervalOptions[it.toInt()]
                onIntervalChanged()
            },
            valueDisplay =
                when {
                    // The label reads the stored minutes rather than the slider position, so an
                    // off-list value kept by the fallback above still shows its own duration.
                    currentInterval.intValue == -1 -> stringResource(R.string.pref_summary_clipboard_history_interval_never)
                    // Whole days are tried before hours: 4320 % 1440 is 0, giving 3 days, while
                    // 720 falls through to 12 hours.
                    currentInterval.intValue % 1440 == 0 -> {
                        val dayValue = currentInterval.intValue / 1440
                        // The day count serves as both the plural quantity and the format
                        // argument.
                        pluralStringResource(R.plurals.INTERVAL_DAYS, dayValue, dayValue)
                    }
                    else -> {
                        // Integer division drops leftover minutes, so a stored 90 shows as 1 hour.
                        val hourValue = currentInterval.intValue / 60
                        pluralStringResource(R.plurals.INTERVAL_HOURS, hourValue, hourValue)
                    }
                }
        )
        //endregion

        if (activity.clipboardHistoryType() == "size") {
            //region History Cap Size
            activity.SliderRow(
                title = stringResource(R.string.pref_title_clipboard_history_cap_size),
                subtitle = stringResource(R.string.pref_summary_clipboard_history_cap_size),
                currentValue = activity.clipboardHistoryCapSizeMb.intValue.toFloat(),
                range = 1f..100f,// 1..100
                step = 1f,
                onValueCommitted = {
                    activity.preferences().clipboardHistoryCapSizeMb.value = it.toInt()
                    activity.saveSettings()
                },
                valueDisplay = "${activity.clipboardHistoryCapSizeMb.intValue} MB"
            )
            //endregion
        }

        //region clipboardPercent
        activity.SliderRow(
            title = stringResource(R.string.pref_title_clipboard_percent),
            subtitle = stringResource(R.string.pref_summary_clipboard_percent),
            currentValue = activity.clipboardPercent.intValue.toFloat(),
            range = SettingRanges.percentRange.first.toFloat()..SettingRanges.percentRange.last.toFloat(),
            step = 1f,
            onValueCommitted = {
                activity.preferences().clipboardPercent.value = it.toInt()
                activity.saveSettings()
            },
            valueDisplay = "${activity.clipboardPercent.intValue}%"
        )
        //endregion

        //region maxClipboardEntryKB
        activity.SliderRow(
            title = stringResource(R.string.pref_title_clipboard_history_max_size_mb_entry),
            subtitle = stringResource(R.string.pref_summary_clipboard_history_max_size_mb_entry),
            currentValue = activity.maxClipboardEntryKb.intValue.toFloat(),
            range = SettingRanges.entrySizeKbRange.first.toFloat()..SettingRanges.entrySizeKbRange.last.toFloat(),
            step = 64f,
            onValueCommitted = {
                activity.preferences().maxClipboardEntryKb.value = it.toInt()
                activity.saveSettings()
            },
            valueDisplay = "${activity.maxClipboardEntryKb.intValue}KB"
        )
        //endregion

        //region pauseOnSensitiveFields
        Spacer(modifier = Modifier.height(8.dp))
        // Written through preferences() and saved like the other switches. The spacer above
        // separates the pause switches from the sliders.
        activity.SwitchRow(
            title = stringResource(R.string.pref_title_pause_on_sensitive_fields),
            subtitle = stringResource(R.string.pref_summary_pause_on_sensitive_fields),
            switchState = activity.pauseOnSensitiveFields.value,
            onSwitchStateChange = {
                activity.preferences().pauseOnSensitiveFields.value = it
                activity.saveSettings()
            }
        )

        //endregion

        //region pauseOnRepeatedInput
        activity.SwitchRow(
            title = stringResource(R.string.pref_title_pause_on_repeated_input),
            subtitle = stringResource(R.string.pref_summary_pause_on_repeated_input),
            switchState = true,
            onSwitchStateChange = {},
            enabled = false
        )

        //endregion

        //region pauseOnFocusLoss

        Spacer(modifier = Modifier.height(8.dp))
        // pauseOnFocusLoss also gates the next two controls: while it is on, both the
        // extended-start switch and the minutes slider are disabled.
        activity.SwitchRow(
            title = stringResource(R.string.pref_title_pause_on_focus_loss),
            subtitle = stringResource(R.string.pref_summary_pause_on_focus_loss),
            switchState = activity.pauseOnFocusLoss.value,
            onSwitchStateChange = {
                activity.preferences().pauseOnFocusLoss.value = it
                activity.saveSettings()
            }
        )

        //endregion
        //region extendedPrevStart
        activity.SwitchRow(
            title = stringResource(R.string.pref_title_extended_prev_start),
            subtitle = stringResource(R.string.pref_summary_extended_previous_start),
            switchState = activity.extendedPrevStart.value,
            enabled = !activity.pauseOnFocusLoss.value,
            onSwitchStateChange = {
                activity.preferences().extendedPrevStart.value = it
                activity.saveSettings()
            }
        )

        // The minutes slider is enabled only when extendedPrevStart is on and pauseOnFocusLoss is
        // off. Otherwise it is still shown, but disabled.
        val maxMinutesRemaining = activity.maxMinutesRemaining
        // Spans SettingRanges.maxMinutesRange in steps of 1. The committed float is truncated to
        // an int and displayed with a min suffix.
        activity.SliderRow(
            title = stringResource(R.string.itemTitleMaxMinutesRemaining),
            subtitle = stringResource(R.string.itemDescMaxMinutesRemaining),
            currentValue = maxMinutesRemaining.intValue.toFloat(),
            range = SettingRanges.maxMinutesRange.first.toFloat()..SettingRanges.maxMinutesRange.last.toFloat(),
            step = 1f,
            enabled = activity.extendedPrevStart.value && !activity.pauseOnFocusLoss.value,
            onValueCommitted = {
                activity.preferences().maxMinutesRemaining.value = it.toInt()
                activity.saveSettings()
            },
            valueDisplay = "${maxMinutesRemaining.intValue} min"
        )
        //endregion

        //region trim60FPS
        activity.SwitchRow(
            title = stringResource(R.string.pref_title_clipboard_history_trim_60fps),
            subtitle = stringResource(R.string.pref_summary_clipboard_history_trim_60fps),
            switchState = activity.trim60Fps.value,
            onSwitchStateChange = {
                activity.preferences().trim60Fps.value = it
                activity.saveSettings()
            }
        )
        //endregion

        //region protectAdminEntries
        activity.SwitchRow(
            title = stringResource(R.string.pref_title_protect_admin_entries),
            subtitle = stringResource(R.string.pref_summary_protect_admin_entries),
            switchState = activity.protectAdminEntries.value,
            onSwitchStateChange = {
                activity.preferences().protectAdminEntries.value = it
                activity.saveSettings()
            }
        )
        //endregion


        //region commit count
        activity.SwitchRow(
            title = stringResource(R.string.pref_title_text_history_commit_count),
            subtitle = stringResource(R.string.pref_summary_text_history_commit_count, 5),
            switchState = activity.textHistoryCommitCount.value,
            onSwitchStateChange = {
                activity.preferences().textHistoryCommitCount.value = it
                activity.saveSettings()
            }
        )
        //endregion

        //region Stored Text Settings
        Spacer(modifier = Modifier.height(12.dp))
        // Header that starts the stored-text group, drawn in the theme's primary color like the
        // header further down.
        Text(
            text = stringResource(R.string.pref_category_stored_text),
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.titleSmall
        )
        //endregion

        //region textHistoryEnabled
        activity.SwitchRow(
            title = stringResource(R.string.pref_title_text_history_enabled),
            subtitle = stringResource(R.string.pref_summary_text_history_enabled),
            switchState = activity.textHistoryEnabled.value,
            onSwitchStateChange = {
                activity.preferences().textHistoryEnabled.value = it
                activity.saveSettings()
            }
        )
        //endregion

        //region allowTextHistoryInPasswordFields
        val textHistoryEnabled = activity.textHistoryEnabled.value
        // Enabled only while text history is on, using the value read once just above. Turning
        // text history off does not touch this row's stored value.
        activity.SwitchRow(
            title = stringResource(R.string.pref_title_allow_text_history_in_password_fields),
            subtitle = stringResource(R.string.pref_summary_allow_text_history_in_password_fields),
            switchState = activity.allowTextHistoryInPasswordFields.value,
            onSwitchStateChange = {
                activity.preferences().allowTextHistoryInPasswordFields.value = it
                activity.saveSettings()
            },
            enabled = textHistoryEnabled
        )
        //endregion

        Text(
            text = stringResource(R.string.pref_note_text_history),
            modifier = Modifier.padding(16.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 11.sp
        )

        //region Clipboard Settings
        Spacer(modifier = Modifier.height(12.dp))
        // Header for the group of history options that follows.
        Text(
            text = stringResource(R.string.pref_category_clipboard_history_settings),
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.titleSmall
        )
        //endregion

        //region expandHistoryToAllFields

        activity.SwitchRow(
            title = stringResource(R.string.pref_title_expand_history_to_all_fields),
            subtitle = stringResource(R.string.pref_summary_expand_history_to_all_fields),
            switchState = activity.expandHistoryToAllFields.value,
            onSwitchStateChange = {
                activity.preferences().expandHistoryToAllFields.value = it
                activity.saveSettings()
            }
        )
        //endregion
        //region autoPaste
        val autoPaste = activity.autoPaste
        // Unlike most rows, this handler assigns straight to the activity's autoPaste state
        // captured above, not through preferences(), and then saves.
        activity.SwitchRow(
            title = stringResource(R.string.pref_title_auto_paste_history_items),
            subtitle = stringResource(R.string.pref_summary_auto_paste_history_items),
            switchState = autoPaste.value,
            onSwitchStateChange = {
                autoPaste.value = it
                activity.saveSettings()
            }
        )
        //endregion
        //region historyDisplayItemsInStrip
        val historyDisplayItemsInStrip = activity.historyDisplayItemsInStrip
        // Uses the same direct-write pattern as autoPaste, here on historyDisplayItemsInStrip.
        activity.SwitchRow(
            title = stringResource(R.string.pref_title_show_history_items_in_strip),
            subtitle = stringResource(R.string.pref_summary_show_history_items_in_strip),
            switchState = historyDisplayItemsInStrip.value,
            onSwitchStateChange = {
                historyDisplayItemsInStrip.value = it
                activity.saveSettings()
            }
        )
        //endregion
        //region textShortcutEnabled
        val textShortcutEnabled = activity.textShortcutEnabled
        // Besides being saved, this state decides below whether the custom rules button and its
        // label are composed at all.
        activity.SwitchRow(
            title = stringResource(R.string.pref_title_text_shortcut_enabled),
            subtitle = stringResource(R.string.pref_summary_text_shortcut_enabled),
            switchState = textShortcutEnabled.value,
            onSwitchStateChange = {
                textShortcutEnabled.value = it
                activity.saveSettings()
            }
        )
        //endregion

        //c. region custom rules
        if (textShortcutEnabled.value) {
            // Opens the rules file through the activity. The highlight modifier for the key
            // clipboard_custom_rules_file is chained after the width and padding.
            OutlinedButton(
                onClick = { activity.openCustomRulesFile() },
                modifier = Modifier.fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 4.dp)
                    .then(activity.highlightModifier("clipboard_custom_rules_file"))
            ) {
                Text(text = "Clipboard Rules")
            }
            // The file label is composed only when it is non-empty, so a blank label takes no
            // space.
            if (activity.customRulesFileLabel.value.isNotEmpty()) {
                Text(
                    text = activity.customRulesFileLabel.value,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 12.sp
                )
            }
        }
        //c. endregion

        Text(
            text = stringResource(R.string.pref_note_clipboard_history),
            modifier = Modifier.padding(16.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 11.sp
        )
    }
}

// The section as compiled-form callers call it: activity, composer, changed.
fun clipboardSection(activity: SettingsActivity, composer: androidx.compose.runtime.Composer?, changed: Int) = clipboardSection(activity)
