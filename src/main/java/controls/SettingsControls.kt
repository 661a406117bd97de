package controls

import androidx.compose.runtime.Composable
import app.lorritec.keyboard.SettingsActivity
import components.settingsCard
import components.sliderRow
import components.switchRow

// The settings rows under the names the appearance section calls them by; the widgets are those of components.

@Composable
fun SettingsActivity.SectionCard(
    title: String,
    icon: Any?,
    settingKey: String,
    expanded: Boolean,
    onExpandedChange: (Boolean) -> Unit,
    testTag: String? = null,
    content: @Composable () -> Unit,
) = settingsCard(this, title, settingKey, expanded, onExpandedChange, content)

@Composable
fun SettingsActivity.SwitchRow(
    title: String,
    description: String?,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) = switchRow(title, description, checked, onCheckedChange)

/** A slider; while not [enabled], [disabledReason] takes the description's place. */
@Composable
fun SettingsActivity.SliderRow(
    title: String,
    description: String?,
    value: Float,
    valueRange: ClosedFloatingPointRange<Float>,
    step: Float,
    onChange: (Float) -> Unit,
    trailingValue: String?,
    enabled: Boolean = true,
    disabledReason: String? = null,
) = sliderRow(title, if (enabled) description else disabledReason ?: description, value, valueRange, step, onChange, trailingValue, enabled)
