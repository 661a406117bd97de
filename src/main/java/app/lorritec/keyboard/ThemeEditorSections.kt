/*
 * Renders the look editor for a ThemeSpec as Compose UI, where every control reads the current
 * spec and reports an edited copy through onSpecChange rather than changing it in place. The
 * caller holds the spec and passes the new one back, so an edit shows only after recomposition.
 * The colors map gives the resolved theme colours that swatches and fallbacks use when the spec
 * sets none. Shared row helpers recur across the sections, and their "follow" checkbox or chip
 * stands for a null field, meaning the theme's own value applies. themeEditorSection keeps two
 * pieces of saved UI state, the light/dark mode being edited and the colour being picked, and
 * opens the colour picker dialog while the latter is set. The forwarders at the end cast untyped
 * arguments and call the same functions.
 */
@file:JvmName("ThemeEditorSections")

package app.lorritec.keyboard

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.lorritec.keyboard.theme.BarEmphasis
import app.lorritec.keyboard.theme.HexColorText
import app.lorritec.keyboard.theme.LookBar
import app.lorritec.keyboard.theme.LookHintStyle
import app.lorritec.keyboard.theme.LookLegends
import app.lorritec.keyboard.theme.LookLetterKey
import app.lorritec.keyboard.theme.LookPillKey
import app.lorritec.keyboard.theme.LookPreviewShape
import app.lorritec.keyboard.theme.ThemeColorRole
import app.lorritec.keyboard.theme.ThemeSpec
import app.lorritec.keyboard.theme.ThemeSpecEdits
import app.lorritec.keyboard.theme.ThemeSpecXml
import app.lorritec.keyboard.theme.ThemeValues
import java.math.RoundingMode
import kotlin.math.roundToInt

/**
 * The sections of the theme editor: colours, geometry, legends, hints, the
 * key preview, the candidate bar and the per-key options of a [ThemeSpec].
 */

/** The candidate-bar options, editable only when the spec overrides the bar. */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun barSection(
    spec: ThemeSpec,
    colors: Map<ThemeColorRole, Int>,
    onSpecChange: (ThemeSpec) -> Unit,
) {
    sectionHeader(R.string.look_section_bar)
    Text(
        stringResource(R.string.look_bar_description),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall,
    )
    // Checked exactly when spec.bar is null, so the bar follows the theme. Unchecking installs a
    // LookBar() with its own defaults, which makes the controls below appear.
    toggleRow(
        checked = spec.bar == null,
        onCheckedChange = { useDefault -> onSpecChange(spec.copy(bar = if (useDefault) null else LookBar())) },
    )

    // Read into a local so the smart cast to non-null holds inside the lambdas. Every edit copies
    // this snapshot of the bar, so each change builds on the spec as it was rendered.
    val bar = spec.bar
    if (bar != null) {
        // Slots is an Int but the slider works in floats with step 1, so it.toInt() only drops the
        // fraction of an already snapped whole value, e.g. 4.0 becomes 4.
        sliderRow(
            label = stringResource(R.string.look_bar_slots),
            value = bar.slots.toFloat(),
            range = ThemeSpecEdits.BAR_SLOTS_RANGE,
            step = 1f,
            onValueChange = { onSpecChange(spec.copy(bar = bar.copy(slots = it.toInt()))) },
        )
        switchRow(
            label = stringResource(R.string.look_bar_centre_best),
            checked = bar.centreBest,
            onCheckedChange = { onSpecChange(spec.copy(bar = bar.copy(centreBest = it))) },
        )
        switchRow(
            label = stringResource(R.string.look_bar_quote_typed),
            checked = bar.quoteTyped,
            onCheckedChange = { onSpecChange(spec.copy(bar = bar.copy(quoteTyped = it))) },
        )
        // Only COMMIT and CENTRE get chips. Selection compares by equality with bar.emphasis, so
        // any other emphasis value leaves both chips unselected.
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            listOf(
                BarEmphasis.COMMIT to R.string.look_bar_emphasis_commit,
                BarEmphasis.CENTRE to R.string.look_bar_emphasis_centre,
            ).forEach { (emphasis, label) ->
                FilterChip(
                    selected = bar.emphasis == emphasis,
                    onClick = { onSpecChange(spec.copy(bar = bar.copy(emphasis = emphasis))) },
                    label = { Text(stringResource(label)) },
                )
            }
        }
    }

    // The bar separators: FOLLOW defers to the theme, SHOW and HIDE force them.
    Text(stringResource(R.string.look_bar_separators), style = MaterialTheme.typography.bodyMedium)
    // Read through ThemeSpecEdits rather than from spec.bar, so these chips are shown and editable
    // even while the bar itself follows the theme.
    val separators = ThemeSpecEdits.separators(spec)
    // The fallback colour handed to withSeparators when the resolved colours have no SUB_LABEL.
    // The Long literal's toInt() keeps its low 32 bits as a signed ARGB Int.
    val subLabelFallback = colors[ThemeColorRole.SUB_LABEL] ?: 0xFF808080.toInt()
    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        listOf(
            ThemeSpecEdits.Separators.FOLLOW to R.string.look_separator_follow,
            ThemeSpecEdits.Separators.SHOW to R.string.look_separator_show,
            ThemeSpecEdits.Separators.HIDE to R.string.look_separator_hide,
        ).forEach { (choice, label) ->
            FilterChip(
                selected = separators == choice,
                onClick = { onSpecChange(ThemeSpecEdits.withSeparators(spec, choice, subLabelFallback)) },
                label = { Text(stringResource(label)) },
            )
        }
    }
}

/** A horizontally scrolling row of chips: a "follow" chip for null, then one per item. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun <T : Enum<T>> choiceChipRow(
    items: List<T>,
    selected: T?,
    label: @Composable (T) -> Unit,
    onSelect: (T?) -> Unit,
) {
    Row(
        modifier = Modifier.horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // Remembered per onSelect so the follow chip's click lambda stays the same instance across
        // recompositions while the callback is unchanged.
        val onSelectDefault = remember(onSelect) { { onSelect(null) } }
        FilterChip(
            selected = selected == null,
            onClick = onSelectDefault,
            label = { Text(stringResource(R.string.look_separator_follow)) },
        )
        // Each chip is selected by == against selected. When selected is null, only the follow
        // chip is on.
        for (item in items) {
            FilterChip(
                selected = selected == item,
                onClick = { onSelect(item) },
                label = { label(item) },
            )
        }
    }
}

/** A geometry slider whose range, step and neutral come from the [field]. */
@Composable
fun colorPickerRow(
    label: String,
    value: Float?,
    field: ThemeSpecEdits.GeometryField,
    onChange: (Float?) -> Unit,
) {
    // Range, step and neutral all come from the geometry field, so every geometry slider takes its
    // limits and its resting value from GeometryField.
    val range = field.range
    val step = field.step
    val neutral = field.neutral
    // Clamps any new value into the field's range before reporting it. A null passes through
    // unchanged and means the field follows the theme. The lambda is keyed on onChange and field,
    // so switching fields builds a new one.
    val onFieldChange = remember(onChange, field) { { newValue: Float? -> onChange(newValue?.coerceIn(field.range)) } }
    scaledSlider(
        label = label,
        value = value,
        range = range,
        step = step,
        neutral = neutral,
        onChange = onFieldChange,
    )
}

/**
 * A slider that can be reset to the theme's value: a null [value] shows the
 * [neutral] and disables the slider.
 */
@Composable
fun scaledSlider(
    label: String,
    value: Float?,
    range: ClosedFloatingPointRange<Float>,
    step: Float,
    neutral: Float,
    onChange: (Float?) -> Unit,
) {
    // A null value is displayed at neutral, so the disabled slider and the number still have a
    // position to show.
    val shown = value ?: neutral
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
        // The number is drawn in the muted colour while following the theme and in the primary
        // colour once the spec sets a value.
        Text(
            ThemeValues.formatFloat(shown),
            color = if (value == null) {
                MaterialTheme.colorScheme.onSurfaceVariant
            } else {
                MaterialTheme.colorScheme.primary
            },
            style = MaterialTheme.typography.bodyMedium,
        )
    }
    // Keyed on shown, because unchecking the follow box reports the value currently displayed. For
    // example, a field with neutral 1.0 that was following starts at onChange(1.0).
    val onToggle = remember(onChange, shown) { { useDefault: Boolean -> onChange(if (useDefault) null else shown) } }
    toggleRow(checked = value == null, onCheckedChange = onToggle)
    // Slider's steps counts the stops strictly between the two ends, hence span/step minus one.
    // For example, range 0..10 with step 2 gives 5 intervals and 4 steps. A step larger than the
    // span rounds to 0 intervals, and the result is clamped from -1 to 0.
    val steps = (((range.endInclusive - range.start) / step).roundToInt() - 1).coerceAtLeast(0)
    // The Slider already lands on its stops, but snapToStep also rounds away float drift so the
    // spec stores tidy values.
    val onSlide = remember(onChange, range, step) { { slid: Float -> onChange(snapToStep(slid, range, step)) } }
    Slider(
        value = shown,
        onValueChange = onSlide,
        enabled = value != null,
        valueRange = range,
        steps = steps,
    )
}

/** A labelled slider that snaps to [step]. */
@Composable
fun sliderRow(
    label: String,
    value: Float,
    range: ClosedFloatingPointRange<Float>,
    step: Float,
    enabled: Boolean = true,
    onValueChange: (Float) -> Unit,
) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
        Text(
            ThemeValues.formatFloat(value),
            color = if (enabled) {
                MaterialTheme.colorScheme.onSurface
            } else {
                MaterialTheme.colorScheme.onSurfaceVariant
            },
            style = MaterialTheme.typography.bodyMedium,
        )
    }
    // Same stop count as in scaledSlider. For example, the hint weight row (100..900, step 100)
    // gets 8 intervals and 7 inner steps.
    val steps = (((range.endInclusive - range.start) / step).roundToInt() - 1).coerceAtLeast(0)
    val onSlide = remember(onValueChange, range) { { slid: Float -> onValueChange(snapToStep(slid, range, step)) } }
    // Clamped only for display, so a stored value outside the range sits at the nearest end
    // without the spec being changed until the user moves it.
    Slider(
        value = value.coerceIn(range),
        onValueChange = onSlide,
        enabled = enabled,
        valueRange = range,
        steps = steps,
    )
}

// region Pickers and rows

/**
 * A colour entry: the [value] set in the spec as hex, a swatch of the colour
 * actually [shown], and a clear button when the spec sets one.
 */
@Composable
fun colorRow(
    label: String,
    value: Int?,
    shown: Int?,
    onClick: () -> Unit,
    onClear: () -> Unit,
) {
    // The whole row is the click target, so tapping the label, the hex text or the swatch all
    // start picking.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
        // Shows the spec's own value, not the resolved one, so a colour inherited from the theme
        // reads as not set while the swatch still shows it.
        Text(
            if (value == null) stringResource(R.string.look_color_not_set) else HexColorText.display(value),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        Spacer(modifier = Modifier.size(8.dp))
        // With no colour known at all the swatch is transparent, leaving only its outlined circle.
        val swatch = if (shown != null) Color(shown) else Color.Transparent
        Box(
            modifier = Modifier
                .size(28.dp)
                .clip(CircleShape)
                .background(swatch)
                .border(1.dp, MaterialTheme.colorScheme.outline, CircleShape),
        )
        // The clear button appears only when the spec sets a colour. Otherwise a spacer of the
        // same 36 dp keeps the swatches lined up across rows.
        if (value != null) {
            IconButton(onClick = onClear, modifier = Modifier.size(36.dp)) {
                Icon(Icons.Default.Close, contentDescription = null)
            }
        } else {
            Spacer(modifier = Modifier.size(36.dp))
        }
    }
}

/** A small heading between the groups of a section. */
@Composable
fun sectionHeader(@StringRes label: Int) {
    // The gap comes before the heading, so it separates each group from the one above.
    Spacer(modifier = Modifier.height(12.dp))
    Text(
        stringResource(label),
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.titleSmall,
    )
}

/** A label and a `Switch`, vertically centred like the rows around it. */
@Composable
fun switchRow(
    label: String,
    checked: Boolean,
    enabled: Boolean = true,
    onCheckedChange: (Boolean) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
        // Passing enabled lets callers show a setting that cannot be changed yet, as the pill-key
        // switches do while pillKeys is null.
        Switch(checked = checked, onCheckedChange = onCheckedChange, enabled = enabled)
    }
}

/** A checkbox that makes a setting follow the theme's default. */
@Composable
fun toggleRow(checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // Every follow checkbox takes its text from the separator "follow" string, the same one used
    // by the follow chips in choiceChipRow.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = checked, onCheckedChange = onCheckedChange)
        Text(stringResource(R.string.look_separator_follow), style = MaterialTheme.typography.bodySmall)
    }
}

// endregion

/**
 * The whole look editor as one card, followed by the colour picker dialog
 * while a colour is being picked.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun themeEditorSection(
    spec: ThemeSpec,
    colors: Map<ThemeColorRole, Int>,
    onSpecChange: (ThemeSpec) -> Unit,
) {
    // The colour being picked; a null mode edits the mode-independent colours.
    var pickingColor by rememberSaveable { mutableStateOf<Pair<ThemeSpecEdits.Mode?, ThemeColorRole>?>(null) }
    // Chooses which mode's colours the second colour group lists and edits. It starts at LIGHT and
    // survives recreation through rememberSaveable.
    var mode by rememberSaveable { mutableStateOf(ThemeSpecEdits.Mode.LIGHT) }

    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text(stringResource(R.string.look_editor_title), style = MaterialTheme.typography.titleSmall)
            Text(
                stringResource(R.string.look_editor_summary),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )

            sectionHeader(R.string.look_section_look_colors)
            // These colours live in spec.colors and are edited with a null mode. Their swatch
            // falls back to the resolved colour when the spec sets none.
            ThemeColorRole.LOOK_ONLY.forEach { role ->
                val onPick = remember(role) { { pickingColor = null to role } }
                colorRow(
                    label = stringResource(roleLabelResId(role)),
                    value = spec.colors[role],
                    shown = spec.colors[role] ?: colors[role],
                    onClick = onPick,
                    onClear = { onSpecChange(ThemeSpecEdits.withColor(spec, null, role, null)) },
                )
            }

            sectionHeader(R.string.look_section_mode_colors)
            Text(
                stringResource(R.string.look_mode_colors_summary),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // No remember keys are needed, because the lambda only writes the mode state.
                val onLight = remember { { mode = ThemeSpecEdits.Mode.LIGHT } }
                FilterChip(
                    selected = mode == ThemeSpecEdits.Mode.LIGHT,
                    onClick = onLight,
                    label = { Text(stringResource(R.string.look_mode_light)) },
                )
                val onDark = remember { { mode = ThemeSpecEdits.Mode.DARK } }
                FilterChip(
                    selected = mode == ThemeSpecEdits.Mode.DARK,
                    onClick = onDark,
                    label = { Text(stringResource(R.string.look_mode_dark)) },
                )
            }
            // Every role is listed for the selected mode. The swatch cascades from the mode's
            // colour to the spec's mode-independent colour and then to the resolved colour, while
            // the hex text shows only the mode's own value.
            ThemeColorRole.entries.forEach { role ->
                val modeColor = ThemeSpecEdits.color(spec, mode, role)
                // Remembered per role only. mode is a delegated state read when the lambda runs,
                // so a click still records whichever mode is selected at that moment.
                val onPick = remember(role) { { pickingColor = mode to role } }
                colorRow(
                    label = stringResource(roleLabelResId(role)),
                    value = modeColor,
                    shown = modeColor ?: spec.colors[role] ?: colors[role],
                    onClick = onPick,
                    onClear = { onSpecChange(ThemeSpecEdits.withColor(spec, mode, role, null)) },
                )
            }

            sectionHeader(R.string.look_section_geometry)
            // The label comes from a when over GeometryField with no else branch, so a new field
            // fails to compile until it is given a string here.
            ThemeSpecEdits.GeometryField.entries.forEach { field ->
                val label = when (field) {
                    ThemeSpecEdits.GeometryField.GAP_HORIZONTAL -> R.string.key_gap_horizontal
                    ThemeSpecEdits.GeometryField.GAP_VERTICAL -> R.string.key_gap_vertical
                    ThemeSpecEdits.GeometryField.CORNER_RADIUS -> R.string.key_corner_radius
                    ThemeSpecEdits.GeometryField.BORDER_WIDTH -> R.string.key_border_width
                    ThemeSpecEdits.GeometryField.SHADOW -> R.string.look_key_shadow
                    ThemeSpecEdits.GeometryField.LABEL_SCALE -> R.string.look_label_scale
                    ThemeSpecEdits.GeometryField.LABEL_WEIGHT -> R.string.look_label_weight
                    ThemeSpecEdits.GeometryField.FUNCTION_LABEL_SCALE -> R.string.look_function_label_scale
                    ThemeSpecEdits.GeometryField.FILL_OPACITY -> R.string.look_fill_opacity
                    ThemeSpecEdits.GeometryField.BORDER_OPACITY -> R.string.look_border_opacity
                }
                // field.get returns null while the geometry value follows the theme, which puts
                // the slider at its neutral and disables it.
                colorPickerRow(
                    label = stringResource(label),
                    value = field.get(spec.geometry),
                    field = field,
                    onChange = { onSpecChange(ThemeSpecEdits.withGeometry(spec, field, it)) },
                )
            }

            sectionHeader(R.string.look_section_legends)
            // Only these three legend values are offered, and each chip shows the enum's raw name.
            // The follow chip writes null.
            choiceChipRow(
                items = listOf(LookLegends.ALL, LookLegends.DIGITS, LookLegends.NONE),
                selected = spec.legends,
                label = { Text(it.name) },
                onSelect = { onSpecChange(spec.copy(legends = it)) },
            )
            val hintStyle = spec.hintStyle
            // Falls back to LookHintStyle.DEFAULT so the disabled sliders still show values.
            // Unchecking follow copies exactly this default into the spec.
            val style = hintStyle ?: LookHintStyle.DEFAULT
            toggleRow(
                checked = hintStyle == null,
                onCheckedChange = { useDefault -> onSpecChange(spec.copy(hintStyle = if (useDefault) null else style)) },
            )
            // Range 0.2..0.6 with step 0.01 gives round(0.4/0.01) - 1 = 39 inner stops. Each edit
            // copies the style snapshot read above.
            sliderRow(
                label = stringResource(R.string.look_hint_size),
                value = style.sizeFraction,
                range = 0.2f..0.6f,
                step = 0.01f,
                enabled = hintStyle != null,
                onValueChange = { onSpecChange(spec.copy(hintStyle = style.copy(sizeFraction = it))) },
            )
            // Weights go from 100 to 900 in hundreds. The float is truncated with toInt() after
            // snapping, e.g. 400.0 becomes 400.
            sliderRow(
                label = stringResource(R.string.look_hint_weight),
                value = style.weight.toFloat(),
                range = 100f..900f,
                step = 100f,
                enabled = hintStyle != null,
                onValueChange = { onSpecChange(spec.copy(hintStyle = style.copy(weight = it.toInt()))) },
            )

            sectionHeader(R.string.look_section_preview)
            // The selection reads the shape of a possibly absent preview, so a null preview
            // selects the follow chip. Both a shape and null go through withPreviewShape.
            choiceChipRow(
                items = LookPreviewShape.entries,
                selected = spec.preview?.shape,
                label = { Text(it.name) },
                onSelect = { onSpecChange(ThemeSpecEdits.withPreviewShape(spec, it)) },
            )
            val preview = spec.preview
            // The size, corner and shadow controls exist only while spec.preview is non-null, and
            // each one copies this preview snapshot.
            if (preview != null) {
                // The width, height and label scale sliders share one range from ThemeSpecXml,
                // while the corner slider uses its own range and a finer step.
                val scaleRange = ThemeSpecXml.PREVIEW_SCALE_RANGE
                sliderRow(
                    label = stringResource(R.string.look_preview_width),
                    value = preview.widthScale,
                    range = scaleRange,
                    step = 0.05f,
                    onValueChange = { onSpecChange(spec.copy(preview = preview.copy(widthScale = it))) },
                )
                sliderRow(
                    label = stringResource(R.string.look_preview_height),
                    value = preview.heightScale,
                    range = scaleRange,
                    step = 0.05f,
                    onValueChange = { onSpecChange(spec.copy(preview = preview.copy(heightScale = it))) },
                )
                sliderRow(
                    label = stringResource(R.string.look_label_scale),
                    value = preview.labelScale,
                    range = scaleRange,
                    step = 0.05f,
                    onValueChange = { onSpecChange(spec.copy(preview = preview.copy(labelScale = it))) },
                )
                sliderRow(
                    label = stringResource(R.string.look_preview_corner),
                    value = preview.cornerScale,
                    range = ThemeSpecXml.PREVIEW_CORNER_RANGE,
                    step = 0.01f,
                    onValueChange = { onSpecChange(spec.copy(preview = preview.copy(cornerScale = it))) },
                )
                switchRow(
                    label = stringResource(R.string.look_preview_shadow),
                    checked = preview.shadow,
                    onCheckedChange = { onSpecChange(spec.copy(preview = preview.copy(shadow = it))) },
                )
            }

            // The bar section is drawn inside the same card, between the preview and pill-key
            // groups, and shares this spec and callback.
            barSection(spec, colors, onSpecChange)

            sectionHeader(R.string.look_section_pill_keys)
            // Unchecking follow stores an empty set rather than null, so the pill switches become
            // enabled with every key off.
            toggleRow(
                checked = spec.pillKeys == null,
                onCheckedChange = { useDefault ->
                    onSpecChange(spec.copy(pillKeys = if (useDefault) null else emptySet()))
                },
            )
            // A null set disables the switches. Toggling adds or removes one key, with orEmpty
            // covering the null case.
            val pillKeys = spec.pillKeys
            listOf(
                LookPillKey.ENTER to R.string.look_pill_enter,
                LookPillKey.ACTION to R.string.look_pill_action,
                LookPillKey.NUMBERS to R.string.look_pill_numbers,
            ).forEach { (key, label) ->
                switchRow(
                    label = stringResource(label),
                    checked = pillKeys != null && key in pillKeys,
                    enabled = pillKeys != null,
                    onCheckedChange = { checked ->
                        val keys = pillKeys.orEmpty()
                        onSpecChange(spec.copy(pillKeys = if (checked) keys + key else keys - key))
                    },
                )
            }
            // A null shiftFilled shows as off. Any toggle stores an explicit true or false.
            switchRow(
                label = stringResource(R.string.look_shift_filled),
                checked = spec.shiftFilled == true,
                onCheckedChange = { onSpecChange(spec.copy(shiftFilled = it)) },
            )
            // Only the EMOJI entry of letterKeys is edited here. Adding it to a null set starts
            // from an empty one, and other entries are kept as they are.
            val letterKeys = spec.letterKeys
            switchRow(
                label = stringResource(R.string.look_emoji_key),
                checked = letterKeys != null && LookLetterKey.EMOJI in letterKeys,
                onCheckedChange = { checked ->
                    val keys = spec.letterKeys.orEmpty()
                    onSpecChange(
                        spec.copy(letterKeys = if (checked) keys + LookLetterKey.EMOJI else keys - LookLetterKey.EMOJI),
                    )
                },
            )
            // Null shows as empty text, and empty text is stored back as null, so clearing the
            // field returns functionChars to the theme's value.
            OutlinedTextField(
                value = spec.functionChars ?: "",
                onValueChange = { onSpecChange(spec.copy(functionChars = it.ifEmpty { null })) },
                modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                label = { Text(stringResource(R.string.look_function_chars)) },
                singleLine = true,
            )
            // Like shiftFilled, a null dynamicColor shows as off, and toggling writes an explicit
            // value.
            switchRow(
                label = stringResource(R.string.look_dynamic_color),
                checked = spec.dynamicColor == true,
                onCheckedChange = { onSpecChange(spec.copy(dynamicColor = it)) },
            )
        }
    }

    // The dialog is composed outside the card and only while a role is being picked. The state is
    // copied to a local for the smart cast.
    val picking = pickingColor
    if (picking != null) {
        // A null pickMode comes from the mode-independent group and a non-null one from the
        // per-mode group.
        val (pickMode, pickRole) = picking
        // The initial colour follows the same cascade as the swatches and ends in a fixed
        // constant, so the dialog always opens with a colour.
        val current = ThemeSpecEdits.color(spec, pickMode, pickRole)
            ?: spec.colors[pickRole]
            ?: colors[pickRole]
            ?: 0xFF808080.toInt()
        // Dismissing only clears the picking state, leaving the spec untouched.
        val onDismiss = remember { { pickingColor = null } }
        // The arguments are passed by position: the initial colour, the role's label as title, the
        // dismiss callback, then the confirm callback.
        colorPickerDialog(
            Color(current),
            stringResource(roleLabelResId(pickRole)),
            onDismiss,
            { color ->
                // The upper 32 bits of an sRGB colour hold its ARGB value.
                onSpecChange(ThemeSpecEdits.withColor(spec, pickMode, pickRole, (color.value shr 32).toInt()))
                // Cleared after the change is reported, so confirming a colour also closes the
                // dialog.
                pickingColor = null
            },
        )
    }
}

/**
 * The when has no else branch, so adding a ThemeColorRole fails to compile until it has a label.
 * Several roles use differently named strings, e.g. KEY_LOCKED uses the caps-active label and
 * ENTER_KEY the accent-key label.
 */
@StringRes
fun roleLabelResId(role: ThemeColorRole): Int = when (role) {
    ThemeColorRole.KEY -> R.string.look_color_keys
    ThemeColorRole.KEY_PRESSED -> R.string.look_color_key_pressed
    ThemeColorRole.KEY_LOCKED -> R.string.look_color_caps_active
    ThemeColorRole.KEY_MODIFIER -> R.string.look_color_modifier_keys
    ThemeColorRole.KEY_SPECIAL -> R.string.look_color_special_keys
    ThemeColorRole.LABEL -> R.string.look_color_labels
    ThemeColorRole.SUB_LABEL -> R.string.look_color_sub_labels
    ThemeColorRole.SECONDARY_LABEL -> R.string.look_color_secondary_labels
    ThemeColorRole.KEY_BORDER -> R.string.look_color_key_border
    ThemeColorRole.KEY_BORDER_PRESSED -> R.string.look_color_border_pressed
    ThemeColorRole.BAR_TEXT -> R.string.look_color_bar_text
    ThemeColorRole.BAR_BACKGROUND -> R.string.look_color_bar_background
    ThemeColorRole.BAR_SEPARATOR -> R.string.look_color_separator
    ThemeColorRole.SWIPE_TRAIL -> R.string.look_color_swipe_trail
    ThemeColorRole.RIPPLE -> R.string.look_color_ripple
    ThemeColorRole.BAR_HIGHLIGHT -> R.string.look_color_best_word
    ThemeColorRole.KEYBOARD_BACKGROUND -> R.string.look_color_background
    ThemeColorRole.SURFACE -> R.string.look_color_surface
    ThemeColorRole.LABEL_PRESSED -> R.string.look_color_label_pressed
    ThemeColorRole.LOCKED_LABEL -> R.string.look_color_caps_active_label
    ThemeColorRole.ENTER_KEY -> R.string.look_color_accent_key
    ThemeColorRole.ENTER_LABEL -> R.string.look_color_accent_label
    ThemeColorRole.ACTION_KEY -> R.string.look_color_action_key
    ThemeColorRole.ACTION_LABEL -> R.string.look_color_action_label
    ThemeColorRole.MODIFIER_LABEL -> R.string.look_color_modifier_label
    ThemeColorRole.KEY_SHADOW -> R.string.look_color_key_shadow
    ThemeColorRole.POPUP -> R.string.look_color_popup
    ThemeColorRole.POPUP_LABEL -> R.string.look_color_popup_label
    ThemeColorRole.POPUP_SELECTED -> R.string.look_color_popup_selected
    ThemeColorRole.POPUP_SELECTED_LABEL -> R.string.look_color_popup_selected_label
    ThemeColorRole.LATCHED_KEY -> R.string.look_color_latched_shift_key
    ThemeColorRole.LATCHED_LABEL -> R.string.look_color_latched_shift_label
}

/** Snaps [value] to the nearest multiple of [step] from the start of [range], rounded to 4 decimals. */
fun snapToStep(
    value: Float,
    range: ClosedFloatingPointRange<Float>,
    step: Float,
): Float {
    // Clamping first keeps the step count within the range, e.g. a value below start gives 0
    // steps.
    val steps = (value.coerceIn(range) - range.start) / step
    // Rounds to the nearest stop, then to four decimals through BigDecimal to strip float drift.
    // For example, 0.337 in 0.2..0.6 with step 0.01 gives 13.7, rounded to 14 steps, which lands
    // near 0.34 and is stored as 0.34. The last clamp matters when the span is not a multiple of
    // step: 1.0 in 0..1 with step 0.4 gives 2.5, rounded to 3, which is 1.2 and is clamped to 1.0.
    return (steps.roundToInt() * step + range.start)
        .toBigDecimal()
        .setScale(4, RoundingMode.HALF_UP)
        .toFloat()
        .coerceIn(range)
}

/** The whole look editor, as the theme editor screen calls it. */
@Composable
fun ThemeEditorSections(spec: ThemeSpec, colors: Map<ThemeColorRole, Int>, onSpecChange: (ThemeSpec) -> Unit) =
    themeEditorSection(spec, colors, onSpecChange)

// The sections as compiled-form callers name them: the same functions, the composer and its flags last.
@Suppress("UNCHECKED_CAST")
fun editorSection(spec: ThemeSpec, colors: Map<*, *>, onSpecChange: Function1<*, *>, composer: androidx.compose.runtime.Composer, changed: Int) =
    themeEditorSection(spec, colors as Map<ThemeColorRole, Int>, onSpecChange as (ThemeSpec) -> Unit)

/**
 * Casts the untyped map and callback and draws only the bar section. composer and changed are not
 * passed on.
 */
@Suppress("UNCHECKED_CAST")
fun editorSectionFor(spec: ThemeSpec, colors: Map<*, *>, onSpecChange: Function1<*, *>, composer: androidx.compose.runtime.Composer, changed: Int) =
    barSection(spec, colors as Map<ThemeColorRole, Int>, onSpecChange as (ThemeSpec) -> Unit)

/**
 * Wraps each untyped Function0 in a typed lambda that calls it, so colorRow receives ordinary ()
 * -> Unit callbacks.
 */
@Suppress("UNCHECKED_CAST")
fun SectionItem(label: String, value: Int?, shown: Int?, onClick: Function0<*>, onClear: Function0<*>, composer: androidx.compose.runtime.Composer, changed: Int) =
    colorRow(label, value, shown, { onClick() }, { onClear() })

/**
 * Casts the callback to (Float?) -> Unit and forwards everything else unchanged to scaledSlider.
 */
@Suppress("UNCHECKED_CAST")
fun SliderRow(label: String, value: Float?, range: ClosedFloatingPointRange<Float>, step: Float, neutral: Float, onChange: Function1<*, *>, composer: androidx.compose.runtime.Composer, changed: Int) =
    scaledSlider(label, value, range, step, neutral, onChange as (Float?) -> Unit)

/**
 * Mode is only the type argument. Because the casts to T are unchecked, items of any enum pass
 * through, and chips are still selected by equality.
 */
fun enumPicker(items: List<*>, selected: Enum<*>?, label: Function3<*, *, *, *>, onSelect: Function1<*, *>, composer: androidx.compose.runtime.Composer, changed: Int) =
    anyEnumPicker<ThemeSpecEdits.Mode>(items, selected, label, onSelect)

// The item type is erased at run time, so any enum's items pass through one type argument.
@Suppress("UNCHECKED_CAST")
private fun <T : Enum<T>> anyEnumPicker(items: List<*>, selected: Enum<*>?, label: Function3<*, *, *, *>, onSelect: Function1<*, *>) =
    choiceChipRow(items as List<T>, selected as T?, { (label as Function3<T, Any?, Int, Any?>).invoke(it, currentComposer, 0) }, onSelect as (T?) -> Unit)

/**
 * Draws the same heading and gap as sectionHeader.
 */
fun renderSection(@StringRes label: Int, composer: androidx.compose.runtime.Composer, changed: Int) = sectionHeader(label)

/**
 * Same snapping and four-decimal rounding as snapToStep, under another name.
 */
fun snapValue(value: Float, range: ClosedFloatingPointRange<Float>, step: Float): Float = snapToStep(value, range, step)
