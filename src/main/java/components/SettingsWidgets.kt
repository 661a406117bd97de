/*
 * Builds the settings screen's rows from a few private-style builders (settingsCard, switchRow,
 * sliderRow, choiceRow, navRow), which every wrapper below forwards to with its parameters
 * renamed. Search support goes through the SettingsActivity. Each anchored row records its
 * laid-out position through offsetRecorder under its setting id. It is also tagged while
 * highlightedSettingId() returns that id. Rows find their ids by title through settingIdsByTitle,
 * so a row whose title has no catalog entry gets no anchor.
 */
package components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.settings.offsetRecorder
import kotlin.math.roundToInt

// The rows of the settings sections: a card that folds its rows away, a switch row, a slider row,
// a choice among options and a navigation row. The same widgets go under widgets.*, controls.* and
// app.lorritec.settings.SettingsRows; those names hand on to these.

/** Marks the row of setting [key] while a search result points at it. */
fun highlightModifier(activity: SettingsActivity, key: String): Modifier =
    if (activity.highlightedSettingId() == key) Modifier.testTag("highlighted:$key") else Modifier

/**
 * The receiver form of highlightModifier, so code inside SettingsActivity can call it without
 * passing the activity.
 */
@JvmName("highlightModifierOf")
fun SettingsActivity.highlightModifier(key: String): Modifier = highlightModifier(this, key)

/** Records where the setting [key] is laid out, so that a search can scroll to it, and marks it when highlighted. */
fun searchAnchorModifier(activity: SettingsActivity, key: String): Modifier {
    // Position recording comes first, then the highlight tag, so a highlighted row is still
    // recorded.
    return Modifier
        .onGloballyPositioned(activity.offsetRecorder(key))
        .then(highlightModifier(activity, key))
}

/** The anchors of the catalog's settings titled [title] (SettingsActivity.settingIdsByTitle), while on the settings screen. */
@Composable
fun catalogAnchors(title: String): Modifier {
    // Outside SettingsActivity (another host or a preview) no anchors are added and the row is
    // laid out plainly.
    val activity = LocalContext.current as? SettingsActivity ?: return Modifier
    // Chains one anchor per setting id sharing this title; for example, a title listed under two
    // ids records both offsets, and a title with no ids yields a plain Modifier.
    return activity.settingIdsByTitle[title].orEmpty().fold(Modifier as Modifier) { m, id -> m.then(searchAnchorModifier(activity, id)) }
}

/** A section's icon at the start of its title row; the title beside it carries the meaning. */
@Composable
fun SettingsIcon(icon: ImageVector) = Icon(icon, contentDescription = null, tint = MaterialTheme.colorScheme.primary)

/** An anchor with nothing drawn: the place a search for [key] scrolls to. */
@Composable
fun SearchAnchor(activity: SettingsActivity, key: String) {
    Row(searchAnchorModifier(activity, key)) {}
}

/**
 * A section's card: its title row, which folds the section when [onToggle] is given, and below it
 * the section's rows while [expanded].
 */
@Composable
fun settingsCard(
    activity: SettingsActivity?,
    title: String,
    anchor: String?,
    expanded: Boolean,
    onToggle: ((Boolean) -> Unit)?,
    content: @Composable () -> Unit,
) {
    // An anchor needs both the activity and a key; callers that pass no activity get no recorded
    // position, whatever key they give.
    val anchorModifier = if (activity != null && anchor != null) searchAnchorModifier(activity, anchor) else Modifier
    Column(anchorModifier.fillMaxWidth().padding(vertical = 4.dp)) {
        // Tapping the title asks for the opposite of the current state; the card itself keeps no
        // state, so it folds only when the caller feeds the new value back as expanded.
        val header = if (onToggle != null) Modifier.clickable { onToggle(!expanded) } else Modifier
        Row(header.fillMaxWidth().padding(vertical = 8.dp)) {
            Text(title, style = MaterialTheme.typography.titleMedium)
        }
        // While folded, the content is not composed at all, so its rows record no anchors until
        // the card is opened.
        if (expanded) content()
    }
}

/**
 * Here isEnabled is what folds the card and anchorId is the anchor key.
 */
@Composable
@JvmName("sectionCardOf")
fun SettingsActivity.SectionCard(
    title: String,
    icon: Any?,
    sectionKey: String,
    isEnabled: Boolean,
    onToggleChange: (Boolean) -> Unit,
    anchorId: String,
    content: @Composable () -> Unit,
) = settingsCard(this, title, anchorId, isEnabled, onToggleChange, content)

/**
 * Passes a null activity, so this overload never records an anchor even with settingKey or
 * sectionId given.
 */
@Composable
fun SectionCard(
    title: String,
    icon: Any?,
    sectionId: String,
    expanded: Boolean,
    onToggle: (Boolean) -> Unit,
    settingKey: String? = null,
    content: @Composable () -> Unit,
) = settingsCard(null, title, settingKey ?: sectionId, expanded, onToggle, content)

/**
 * Anchors the card under anchor through the given activity.
 */
@Composable
fun SectionCard(
    activity: SettingsActivity,
    title: String,
    icon: Any?,
    anchor: String,
    expanded: Boolean,
    onExpandedChange: (Boolean) -> Unit,
    testTagSuffix: String? = null,
    content: @Composable () -> Unit,
) = settingsCard(activity, title, anchor, expanded, onExpandedChange, content)

/** A setting that is on or off. */
@Composable
fun switchRow(
    title: String,
    summary: String?,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
) {
    // The whole row toggles the switch, as a tap on its title does.
    val toggle = if (enabled) Modifier.clickable { onCheckedChange(!checked) } else Modifier
    // The row is anchored by its title, so the search finds it only if the catalog lists that
    // exact title.
    Row(modifier.then(catalogAnchors(title)).fillMaxWidth().then(toggle).padding(vertical = 6.dp)) {
        Column(Modifier.weight(1f)) {
            Text(title)
            // A null or empty summary leaves no second line rather than an empty one.
            if (!summary.isNullOrEmpty()) Text(summary, style = MaterialTheme.typography.bodySmall)
        }
        // A null callback makes the switch itself inert when disabled, matching the row's missing
        // click.
        Switch(checked = checked, onCheckedChange = if (enabled) onCheckedChange else null, enabled = enabled)
    }
}

@Composable
@JvmName("switchRowOf")
fun SettingsActivity.SwitchRow(
    title: String,
    subtitle: String?,
    switchState: Boolean,
    enabled: Boolean = true,
    onSwitchStateChange: (Boolean) -> Unit,
) = switchRow(title, subtitle, switchState, onSwitchStateChange, enabled)

@Composable
fun SwitchRow(
    title: String,
    subtitle: String?,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    enabled: Boolean = true,
    settingKey: String? = null,
) = switchRow(title, subtitle, checked, onCheckedChange, enabled)

/**
 * Inverts disabled into switchRow's enabled flag.
 */
@Composable
fun SwitchRow(
    activity: SettingsActivity,
    title: String,
    summary: String?,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    testTagSuffix: String? = null,
    disabled: Boolean = false,
) = switchRow(title, summary, checked, onCheckedChange, !disabled)

@Composable
@JvmName("switchRowWithDescription")
fun SwitchRow(
    activity: SettingsActivity,
    title: String,
    description: String?,
    checked: Boolean,
    onToggle: (Boolean) -> Unit,
    enabled: Boolean = true,
) = switchRow(title, description, checked, onToggle, enabled)

/** A setting chosen on a range; [valueLabel] shows the value. */
@Composable
fun sliderRow(
    title: String,
    summary: String?,
    value: Float,
    valueRange: ClosedFloatingPointRange<Float>,
    step: Float,
    onValueChange: (Float) -> Unit,
    valueLabel: String?,
    enabled: Boolean = true,
) {
    // Slider rows are anchored by title, as switch rows are.
    Column(catalogAnchors(title).fillMaxWidth().padding(vertical = 6.dp)) {
        Row(Modifier.fillMaxWidth()) {
            Text(title, Modifier.weight(1f))
            if (valueLabel != null) Text(valueLabel)
        }
        if (!summary.isNullOrEmpty()) Text(summary, style = MaterialTheme.typography.bodySmall)
        // Compose counts steps as the stops between the two ends. So 0..100 with step 10 gives 10
        // - 1 = 9 stops and 11 positions, and a step of 0 or less leaves the slider continuous.
        val steps = if (step > 0f) ((valueRange.endInclusive - valueRange.start) / step).roundToInt() - 1 else 0
        // A stored value outside the range is shown at the nearest end without being written back.
        // The steps floor at 0 covers a step wider than the range: 0..1 with step 5 gives
        // round(0.2) - 1 = -1, which becomes 0.
        Slider(
            value = value.coerceIn(valueRange.start, valueRange.endInclusive),
            onValueChange = onValueChange,
            enabled = enabled,
            valueRange = valueRange,
            steps = steps.coerceAtLeast(0),
        )
    }
}

/**
 * onValueCommitted is handed to sliderRow as onValueChange, so it runs on each change while
 * dragging.
 */
@Composable
@JvmName("sliderRowOf")
fun SettingsActivity.SliderRow(
    title: String,
    subtitle: String?,
    currentValue: Float,
    range: ClosedFloatingPointRange<Float>,
    step: Float,
    enabled: Boolean = true,
    onValueCommitted: (Float) -> Unit,
    valueDisplay: String?,
) = sliderRow(title, subtitle, currentValue, range, step, onValueCommitted, valueDisplay, enabled)

@Composable
fun SliderRow(
    title: String,
    subtitle: String?,
    value: Float,
    valueRange: ClosedFloatingPointRange<Float>,
    step: Float,
    onValueChange: (Float) -> Unit,
    valueLabel: String?,
    enabled: Boolean = true,
    defaultValue: Float? = null,
) = sliderRow(title, subtitle, value, valueRange, step, onValueChange, valueLabel, enabled)

/** One option chosen among [options]. */
@Composable
fun choiceRow(
    title: String,
    summary: String?,
    options: List<String>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
) {
    // Choice lists are anchored by title like the other rows.
    Column(modifier.then(catalogAnchors(title)).fillMaxWidth().padding(vertical = 6.dp)) {
        Text(title)
        if (!summary.isNullOrEmpty()) Text(summary, style = MaterialTheme.typography.bodySmall)
        // Each option gets its own row; its index is what onSelect receives.
        options.forEachIndexed { index, option ->
            val click = if (enabled) Modifier.clickable { onSelect(index) } else Modifier
            Row(click.fillMaxWidth()) {
                // The button is selected only when its index equals selectedIndex, so an index
                // such as -1 shows no choice selected.
                RadioButton(selected = index == selectedIndex, onClick = if (enabled) ({ onSelect(index) }) else null, enabled = enabled)
                Text(option)
            }
        }
    }
}

/**
 * Despite the name, the options are drawn as the always-open radio list of choiceRow.
 */
@Composable
@JvmName("dropdownFieldOf")
fun SettingsActivity.DropdownField(
    title: String,
    subtitle: String?,
    options: List<String>,
    selectedIndex: Int,
    onSelectionChange: (Int) -> Unit,
) = choiceRow(title, subtitle, options, selectedIndex, onSelectionChange)

@Composable
fun DropdownField(
    title: String,
    subtitle: String?,
    options: List<String>,
    selectedIndex: Int,
    onSelectionChange: (Int) -> Unit,
) = choiceRow(title, subtitle, options, selectedIndex, onSelectionChange)

@Composable
fun DropdownField(
    activity: SettingsActivity,
    label: String,
    description: String?,
    values: List<String>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
) = choiceRow(label, description, values, selectedIndex, onSelect)

/** A row that opens another screen or runs an action. */
@Composable
fun navRow(icon: Any?, label: String, description: String?, key: String?, onClick: () -> Unit) {
    // The key only tags the row for tests here; navigation rows record no search anchor.
    val tag = if (key != null) Modifier.testTag(key) else Modifier
    // The row is clickable whatever the state, since navRow has no enabled flag.
    Column(tag.clickable { onClick() }.fillMaxWidth().padding(vertical = 8.dp)) {
        Text(label)
        if (!description.isNullOrEmpty()) Text(description, style = MaterialTheme.typography.bodySmall)
    }
}

@Composable
fun navRowDivider() {
    HorizontalDivider()
}

// The same rows under the names the essentials cards call them by.

@Composable
fun SettingsNavRow(icon: Any?, label: String, description: String?, key: String?, onClick: () -> Unit,
                   modifier: Modifier = Modifier) = Column(modifier) { navRow(icon, label, description, key, onClick) }

@Composable
fun SettingsDivider() = navRowDivider()

@Composable
fun SettingsChoice(title: String, summary: String?, options: List<String>, selectedIndex: Int, onSelected: (Int) -> Unit,
                   enabled: Boolean = true) = choiceRow(title, summary, options, selectedIndex, onSelected, enabled)

/**
 * The trailing label is the value rounded to a whole number; for example, 3.6 shows as "4".
 */
@Composable
fun SettingsSlider(title: String, summary: String?, value: Float, range: ClosedFloatingPointRange<Float>, step: Float,
                   onValueChange: (Float) -> Unit, prefKey: String?) =
    sliderRow(title, summary, value, range, step, onValueChange, value.roundToInt().toString())

@Composable
fun SettingsSwitch(title: String, summary: String?, checked: Boolean, onCheckedChange: (Boolean) -> Unit,
                   enabled: Boolean = true) = switchRow(title, summary, checked, onCheckedChange, enabled)
