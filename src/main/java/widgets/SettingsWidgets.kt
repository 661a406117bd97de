package widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.settings.PreferenceWriter
import components.choiceRow
import components.settingsCard
import components.sliderRow
import components.switchRow

// The settings rows under the names the input section calls them by; the widgets are those of components.

@Composable
fun SectionCard(
    title: String,
    icon: Any?,
    expanded: Boolean,
    state: String,
    onExpandedChange: (Boolean) -> Unit,
    key: String,
    content: @Composable () -> Unit,
) = settingsCard(null, title, key, expanded, onExpandedChange, content)

@Composable
fun SwitchRow(
    title: String,
    summary: String?,
    checked: Boolean,
    setChecked: (Boolean) -> Unit,
    key: String? = null,
) = switchRow(title, summary, checked, setChecked, modifier = if (key != null) Modifier.testTag(key) else Modifier)

@Composable
fun SliderRow(
    title: String,
    summary: String?,
    formatValue: String,
    value: Float,
    range: ClosedFloatingPointRange<Float>,
    step: Float,
    setValue: (Float) -> Unit,
) = sliderRow(title, summary, value, range, step, setValue, formatValue)

@Composable
fun DropdownField(
    title: String,
    summary: String?,
    options: List<String>,
    selectedIndex: Int,
    onSelected: (Int) -> Unit,
) = choiceRow(title, summary, options, selectedIndex, onSelected)

/** Tags a row that can be found and selected by its setting [key]. */
fun selectableModifier(key: String): Modifier = Modifier.testTag(key)

/** Writes one setting of the screen. */
fun SettingsActivity.saveSetting(key: String, value: Any?) = PreferenceWriter.write(this, key, value)
