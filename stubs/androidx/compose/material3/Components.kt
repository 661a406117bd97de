// Stand-in for Jetpack Compose material3 components: Text is a TextView; buttons, chips, tabs and clickable
// surfaces are clickable LinearLayouts (class name Button) holding their content; Switch, Checkbox, RadioButton and
// Slider are their Android widgets; text fields are EditTexts with their label and supporting text beside them;
// dialogs and sheets show their content in the tree; Icon is an ImageView placeholder.
package androidx.compose.material3

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.emitImage
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.frame
import androidx.compose.foundation.layout.linear
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.emitEditText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.ViewModifiers
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.window.DialogProperties

// ---- text ----

private fun emitText(
    text: CharSequence, modifier: Modifier, color: Color, fontSize: TextUnit, fontWeight: FontWeight?,
    textAlign: TextAlign?, maxLines: Int, style: TextStyle,
) {
    val c = ComposerImpl.current()
    val merged = c.consume(LocalTextStyle).merge(style)
    val textColor = if (color.isSpecified) color else if (merged.color.isSpecified) merged.color else c.consume(LocalContentColor)
    val size = if (fontSize.rawType != 0L) fontSize else merged.fontSize
    c.emit({ TextView(it) }, { v ->
        ViewModifiers.apply(v, modifier)
        if (v.text.toString() != text.toString()) v.text = text.toString()
        v.setTextColor(textColor.toArgb())
        // Only sp sizes are applied, so an em size leaves the TextView's size unchanged, whereas
        // Compose resolves em sizes.
        if (size.isSp) v.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.value)
        v.maxLines = maxLines
        val weight = fontWeight ?: merged.fontWeight
        // Any weight from 600 up shows as bold and the rest as normal. For example, Medium (500)
        // shows plain, whereas Compose renders the exact weight.
        v.setTypeface(v.typeface, if (weight != null && weight.weight >= 600) android.graphics.Typeface.BOLD else android.graphics.Typeface.NORMAL)
        v.textAlignment = when (textAlign ?: merged.textAlign) {
            TextAlign.Center -> View.TEXT_ALIGNMENT_CENTER
            TextAlign.End, TextAlign.Right -> View.TEXT_ALIGNMENT_VIEW_END
            else -> View.TEXT_ALIGNMENT_GRAVITY
        }
    })
}

/**
 * fontStyle, fontFamily, letterSpacing, textDecoration, lineHeight, overflow, softWrap, minLines
 * and onTextLayout have no effect in this stub; Compose applies each of them.
 */
@Composable
fun Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: ((Any) -> Unit)? = null,
    style: TextStyle = LocalTextStyle.current,
) = emitText(text, modifier, color, fontSize, fontWeight, textAlign, maxLines, style)

/**
 * The AnnotatedString is shown through toString, so its span and paragraph styles and
 * inlineContent are dropped, unlike Compose, which renders them.
 */
@Composable
fun Text(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    inlineContent: Map<String, Any> = mapOf(),
    onTextLayout: (Any) -> Unit = {},
    style: TextStyle = LocalTextStyle.current,
) = emitText(text, modifier, color, fontSize, fontWeight, textAlign, maxLines, style)

/** Hands content the colour (and text style) that its texts take by default. */
@Composable
fun ProvideTextStyle(value: TextStyle, content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalTextStyle provides LocalTextStyle.current.merge(value), content = content)
}

private fun withContentColor(color: Color, content: () -> Unit) {
    if (color.isSpecified) CompositionLocalProvider(LocalContentColor provides color) { content() } else content()
}

// ---- buttons ----

/** A clickable row that reads as a button. */
class ButtonLayout(context: Context) : LinearLayout(context) {
    override fun getAccessibilityClassName(): CharSequence = "android.widget.Button"
}

/** Emits a clickable button row: the modifier's elements first, then onClick, then the content inside. */
fun emitButton(onClick: (() -> Unit)?, modifier: Modifier, enabled: Boolean, contentColor: Color, content: () -> Unit): ButtonLayout =
    ComposerImpl.current().emit({ ButtonLayout(it) }, { v ->
        ViewModifiers.apply(v, modifier)
        if (onClick != null) {
            v.setOnClickListener { if (v.isEnabled) onClick() }
            v.isClickable = true
        }
        v.isEnabled = enabled
    }) { withContentColor(contentColor, content) }

@androidx.compose.runtime.Immutable
class ButtonColors(
    val containerColor: Color,
    val contentColor: Color,
    val disabledContainerColor: Color,
    val disabledContentColor: Color,
) {
    fun copy(containerColor: Color = this.containerColor, contentColor: Color = this.contentColor,
             disabledContainerColor: Color = this.disabledContainerColor, disabledContentColor: Color = this.disabledContentColor) =
        ButtonColors(containerColor, contentColor, disabledContainerColor, disabledContentColor)
}

class ButtonElevation internal constructor()

object ButtonDefaults {
    val ContentPadding = PaddingValues(Dp(24f), Dp(8f))
    val TextButtonContentPadding = PaddingValues(Dp(12f), Dp(8f))
    val MinHeight = Dp(40f)
    val MinWidth = Dp(58f)
    val IconSize = Dp(18f)
    val IconSpacing = Dp(8f)
    val shape: Shape @Composable get() = MaterialTheme.shapes.extraLarge
    val outlinedShape: Shape @Composable get() = MaterialTheme.shapes.extraLarge
    val textShape: Shape @Composable get() = MaterialTheme.shapes.extraLarge

    @Composable
    fun buttonColors(
        containerColor: Color = MaterialTheme.colorScheme.primary,
        contentColor: Color = MaterialTheme.colorScheme.onPrimary,
        disabledContainerColor: Color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.12f),
        disabledContentColor: Color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f),
    ) = ButtonColors(containerColor, contentColor, disabledContainerColor, disabledContentColor)

    @Composable
    fun outlinedButtonColors(
        containerColor: Color = Color.Transparent,
        contentColor: Color = MaterialTheme.colorScheme.primary,
        disabledContainerColor: Color = Color.Transparent,
        disabledContentColor: Color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f),
    ) = ButtonColors(containerColor, contentColor, disabledContainerColor, disabledContentColor)

    @Composable
    fun textButtonColors(
        containerColor: Color = Color.Transparent,
        contentColor: Color = MaterialTheme.colorScheme.primary,
        disabledContainerColor: Color = Color.Transparent,
        disabledContentColor: Color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f),
    ) = ButtonColors(containerColor, contentColor, disabledContainerColor, disabledContentColor)

    @Composable
    fun filledTonalButtonColors(
        containerColor: Color = MaterialTheme.colorScheme.secondaryContainer,
        contentColor: Color = MaterialTheme.colorScheme.onSecondaryContainer,
        disabledContainerColor: Color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.12f),
        disabledContentColor: Color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f),
    ) = ButtonColors(containerColor, contentColor, disabledContainerColor, disabledContentColor)

    @Composable
    fun buttonElevation(defaultElevation: Dp = Dp(0f), pressedElevation: Dp = Dp(0f), focusedElevation: Dp = Dp(0f),
                        hoveredElevation: Dp = Dp(1f), disabledElevation: Dp = Dp(0f)) = ButtonElevation()

    @Composable
    fun outlinedButtonBorder(enabled: Boolean = true): BorderStroke = BorderStroke(Dp(1f), MaterialTheme.colorScheme.outline)
}

/** onClick may return a value (a compiled-form action that is a Function0<Any?>); it is ignored. */
@Composable
fun Button(
    onClick: () -> Any?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = ButtonDefaults.shape,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    elevation: ButtonElevation? = null,
    border: BorderStroke? = null,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    interactionSource: MutableInteractionSource? = null,
    content: @Composable RowScope.() -> Unit,
) {
    // Only the content colour of colors is used. Container colours, shape, elevation, border,
    // contentPadding and interactionSource have no effect here, while material3 draws the
    // container with them.
    emitButton({ onClick() }, modifier, enabled, if (enabled) colors.contentColor else colors.disabledContentColor) { RowScopeInstance.content() }
}

@Composable
fun FilledTonalButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = ButtonDefaults.shape,
    colors: ButtonColors = ButtonDefaults.filledTonalButtonColors(),
    elevation: ButtonElevation? = null,
    border: BorderStroke? = null,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    interactionSource: MutableInteractionSource? = null,
    content: @Composable RowScope.() -> Unit,
) {
    // The enabled content colour is passed even when enabled is false, unlike material3, which
    // switches to disabledContentColor.
    emitButton(onClick, modifier, enabled, colors.contentColor) { RowScopeInstance.content() }
}

@Composable
fun ElevatedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = ButtonDefaults.shape,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    elevation: ButtonElevation? = null,
    border: BorderStroke? = null,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    interactionSource: MutableInteractionSource? = null,
    content: @Composable RowScope.() -> Unit,
) {
    // As with FilledTonalButton, a disabled ElevatedButton keeps the enabled content colour here.
    emitButton(onClick, modifier, enabled, colors.contentColor) { RowScopeInstance.content() }
}

@Composable
fun OutlinedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = ButtonDefaults.outlinedShape,
    colors: ButtonColors = ButtonDefaults.outlinedButtonColors(),
    elevation: ButtonElevation? = null,
    border: BorderStroke? = null,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    interactionSource: MutableInteractionSource? = null,
    content: @Composable RowScope.() -> Unit,
) {
    emitButton(onClick, modifier, enabled, if (enabled) colors.contentColor else colors.disabledContentColor) { RowScopeInstance.content() }
}

@Composable
fun TextButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = ButtonDefaults.textShape,
    colors: ButtonColors = ButtonDefaults.textButtonColors(),
    elevation: ButtonElevation? = null,
    border: BorderStroke? = null,
    contentPadding: PaddingValues = ButtonDefaults.TextButtonContentPadding,
    interactionSource: MutableInteractionSource? = null,
    content: @Composable RowScope.() -> Unit,
) {
    emitButton(onClick, modifier, enabled, if (enabled) colors.contentColor else colors.disabledContentColor) { RowScopeInstance.content() }
}

@androidx.compose.runtime.Immutable
open class IconButtonColors(val containerColor: Color, val contentColor: Color, val disabledContainerColor: Color, val disabledContentColor: Color)

object IconButtonDefaults {
    @Composable
    fun iconButtonColors(
        containerColor: Color = Color.Transparent,
        contentColor: Color = LocalContentColor.current,
        disabledContainerColor: Color = Color.Transparent,
        disabledContentColor: Color = contentColor.copy(alpha = 0.38f),
    ) = IconButtonColors(containerColor, contentColor, disabledContainerColor, disabledContentColor)
}

@Composable
fun IconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: IconButtonColors = IconButtonDefaults.iconButtonColors(),
    interactionSource: MutableInteractionSource? = null,
    content: @Composable () -> Unit,
) {
    // A disabled IconButton still hands its content contentColor rather than disabledContentColor,
    // unlike material3.
    emitButton(onClick, modifier, enabled, colors.contentColor, content)
}

@Composable
fun FloatingActionButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape = MaterialTheme.shapes.large,
    containerColor: Color = MaterialTheme.colorScheme.primaryContainer,
    contentColor: Color = MaterialTheme.colorScheme.onPrimaryContainer,
    elevation: Any? = null,
    interactionSource: MutableInteractionSource? = null,
    content: @Composable () -> Unit,
) {
    // shape, containerColor and elevation have no effect here; material3 draws the button's
    // container with them.
    emitButton(onClick, modifier, true, contentColor, content)
}

// ---- chips, tabs, segmented buttons ----

class ChipColors internal constructor()
class ChipElevation internal constructor()

/**
 * Every argument is dropped and an empty ChipColors is returned, so chip colours never take effect
 * in this stub.
 */
object FilterChipDefaults {
    @Composable
    fun filterChipColors(containerColor: Color = Color.Transparent, labelColor: Color = Color.Unspecified,
                         selectedContainerColor: Color = Color.Unspecified, selectedLabelColor: Color = Color.Unspecified) = ChipColors()
}

object AssistChipDefaults {
    @Composable
    fun assistChipColors(containerColor: Color = Color.Transparent, labelColor: Color = Color.Unspecified) = ChipColors()
}

@Composable
fun FilterChip(
    selected: Boolean,
    onClick: () -> Unit,
    label: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    shape: Shape = MaterialTheme.shapes.small,
    colors: ChipColors? = null,
    elevation: ChipElevation? = null,
    border: BorderStroke? = null,
    interactionSource: MutableInteractionSource? = null,
) {
    // Chips pass an unspecified content colour, so the label keeps the surrounding colour whatever
    // the selection, unlike material3, which recolours selected chips.
    emitButton(onClick, modifier, enabled, Color.Unspecified) {
        leadingIcon?.invoke()
        label()
        trailingIcon?.invoke()
    }.isSelected = selected
}

@Composable
fun AssistChip(
    onClick: () -> Unit,
    label: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    shape: Shape = MaterialTheme.shapes.small,
    colors: ChipColors? = null,
    elevation: ChipElevation? = null,
    border: BorderStroke? = null,
    interactionSource: MutableInteractionSource? = null,
) {
    emitButton(onClick, modifier, enabled, Color.Unspecified) {
        leadingIcon?.invoke()
        label()
        trailingIcon?.invoke()
    }
}

@Composable
fun Tab(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    text: @Composable (() -> Unit)? = null,
    icon: @Composable (() -> Unit)? = null,
    selectedContentColor: Color = LocalContentColor.current,
    unselectedContentColor: Color = selectedContentColor,
    interactionSource: MutableInteractionSource? = null,
) {
    emitButton(onClick, modifier, enabled, if (selected) selectedContentColor else unselectedContentColor) {
        icon?.invoke()
        text?.invoke()
    }.isSelected = selected
}

@Composable
fun TabRow(
    selectedTabIndex: Int,
    modifier: Modifier = Modifier,
    containerColor: Color = MaterialTheme.colorScheme.surface,
    contentColor: Color = MaterialTheme.colorScheme.onSurface,
    indicator: @Composable (tabPositions: List<Any>) -> Unit = {},
    divider: @Composable () -> Unit = {},
    tabs: @Composable () -> Unit,
) {
    // selectedTabIndex, indicator, divider and containerColor have no effect here, so nothing
    // marks the selected tab, unlike material3's TabRow.
    linear(false, modifier) { withContentColor(contentColor, tabs) }
}

interface SingleChoiceSegmentedButtonRowScope : RowScope

private object SegmentedRowScope : SingleChoiceSegmentedButtonRowScope

class SegmentedButtonColors internal constructor()

object SegmentedButtonDefaults {
    val BorderWidth = Dp(1f)

    @Composable
    fun itemShape(index: Int, count: Int, baseShape: Shape = MaterialTheme.shapes.extraLarge): Shape = baseShape

    @Composable
    fun colors(
        activeContainerColor: Color = MaterialTheme.colorScheme.secondaryContainer,
        activeContentColor: Color = MaterialTheme.colorScheme.onSecondaryContainer,
        activeBorderColor: Color = MaterialTheme.colorScheme.outline,
        inactiveContainerColor: Color = MaterialTheme.colorScheme.surface,
        inactiveContentColor: Color = MaterialTheme.colorScheme.onSurface,
        inactiveBorderColor: Color = MaterialTheme.colorScheme.outline,
    ) = SegmentedButtonColors()

    /**
     * activeContent defaults to nothing here, whereas material3 shows a check icon for an active
     * segment by default.
     */
    @Composable
    fun Icon(active: Boolean, activeContent: @Composable () -> Unit = {}, inactiveContent: (@Composable () -> Unit)? = null) {
        if (active) activeContent() else inactiveContent?.invoke()
    }
}

@Composable
fun SingleChoiceSegmentedButtonRow(
    modifier: Modifier = Modifier,
    space: Dp = SegmentedButtonDefaults.BorderWidth,
    content: @Composable SingleChoiceSegmentedButtonRowScope.() -> Unit,
) {
    // space has no effect here.
    linear(false, modifier) { SegmentedRowScope.content() }
}

@Composable
fun SingleChoiceSegmentedButtonRowScope.SegmentedButton(
    selected: Boolean,
    onClick: () -> Unit,
    shape: Shape,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: SegmentedButtonColors? = null,
    border: BorderStroke? = null,
    interactionSource: MutableInteractionSource? = null,
    icon: @Composable () -> Unit = { SegmentedButtonDefaults.Icon(selected) },
    label: @Composable () -> Unit,
) {
    emitButton(onClick, modifier, enabled, Color.Unspecified) {
        icon()
        label()
    }.isSelected = selected
}

// ---- toggles, slider, progress ----

@androidx.compose.runtime.Immutable
class SwitchColors internal constructor()

object SwitchDefaults {
    @Composable
    fun colors(checkedThumbColor: Color = Color.Unspecified, checkedTrackColor: Color = Color.Unspecified,
               uncheckedThumbColor: Color = Color.Unspecified, uncheckedTrackColor: Color = Color.Unspecified,
               checkedBorderColor: Color = Color.Unspecified, uncheckedBorderColor: Color = Color.Unspecified) = SwitchColors()
}

@Composable
fun Switch(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    thumbContent: (@Composable () -> Unit)? = null,
    enabled: Boolean = true,
    colors: SwitchColors? = null,
    interactionSource: MutableInteractionSource? = null,
) {
    // thumbContent and colors have no effect here; material3 draws thumbContent inside the thumb.
    ComposerImpl.current().emit({ android.widget.Switch(it) }, { v ->
        ViewModifiers.apply(v, modifier)
        v.isChecked = checked
        v.isEnabled = enabled
        v.setOnClickListener {
            v.isChecked = checked
            onCheckedChange?.invoke(!checked)
        }
        v.isClickable = onCheckedChange != null
    })
}

@Composable
fun Checkbox(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: Any? = null,
    interactionSource: MutableInteractionSource? = null,
) {
    ComposerImpl.current().emit({ CheckBox(it) }, { v ->
        ViewModifiers.apply(v, modifier)
        v.isChecked = checked
        v.isEnabled = enabled
        v.setOnClickListener {
            v.isChecked = checked
            onCheckedChange?.invoke(!checked)
        }
        v.isClickable = onCheckedChange != null
    })
}

@Composable
fun RadioButton(
    selected: Boolean,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: Any? = null,
    interactionSource: MutableInteractionSource? = null,
) {
    ComposerImpl.current().emit({ RadioButton(it) }, { v ->
        ViewModifiers.apply(v, modifier)
        v.isChecked = selected
        v.isEnabled = enabled
        v.setOnClickListener {
            v.isChecked = selected
            onClick?.invoke()
        }
        v.isClickable = onClick != null
    })
}

class SliderColors internal constructor()

object SliderDefaults {
    @Composable
    fun colors(thumbColor: Color = Color.Unspecified, activeTrackColor: Color = Color.Unspecified,
               inactiveTrackColor: Color = Color.Unspecified, activeTickColor: Color = Color.Unspecified,
               inactiveTickColor: Color = Color.Unspecified) = SliderColors()
}

/** The SeekBar behind a Slider: its progress runs over 0..max, mapped onto the value range. */
class SliderBar(context: Context) : SeekBar(context) {
    var range: ClosedFloatingPointRange<Float> = 0f..1f
    var onValue: ((Float) -> Unit)? = null
    var onFinished: (() -> Unit)? = null
    var updating = false

    init {
        setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (!updating) onValue?.invoke(valueOf(progress))
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) { onFinished?.invoke() }
        })
    }

    fun valueOf(progress: Int): Float = range.start + (range.endInclusive - range.start) * progress / max.coerceAtLeast(1)

    fun show(value: Float) {
        val span = range.endInclusive - range.start
        val p = if (span == 0f) 0 else Math.round((value - range.start) / span * max)
        if (progress != p) {
            updating = true
            progress = p
            updating = false
        }
    }
}

@Composable
fun Slider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    steps: Int = 0,
    onValueChangeFinished: (() -> Unit)? = null,
    colors: SliderColors? = null,
    interactionSource: MutableInteractionSource? = null,
) {
    ComposerImpl.current().emit({ SliderBar(it) }, { v ->
        ViewModifiers.apply(v, modifier)
        // Without steps the bar has 1000 positions, so the value is quantised. For example, 0.1234
        // in 0..1 shows as progress 123, and a drag there reports 0.123, while material3's Slider
        // is continuous. With steps = 4, max is 5, which gives the same six positions material3
        // has.
        val max = if (steps > 0) steps + 1 else 1000
        if (v.max != max) { v.updating = true; v.max = max; v.updating = false }
        v.range = valueRange
        v.onValue = onValueChange
        v.onFinished = onValueChangeFinished
        v.isEnabled = enabled
        v.show(value)
    })
}

@Composable
fun CircularProgressIndicator(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.primary,
    strokeWidth: Dp = Dp(4f),
    trackColor: Color = Color.Transparent,
    strokeCap: StrokeCap = StrokeCap.Square,
) {
    ComposerImpl.current().emit({ ProgressBar(it) }, { ViewModifiers.apply(it, modifier) })
}

@Composable
fun CircularProgressIndicator(
    progress: () -> Float,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.primary,
    strokeWidth: Dp = Dp(4f),
    trackColor: Color = Color.Transparent,
    strokeCap: StrokeCap = StrokeCap.Butt,
) {
    // This progress-taking overload emits a horizontal bar, not a ring, unlike material3's
    // CircularProgressIndicator. color, strokeWidth, trackColor and strokeCap have no effect.
    ComposerImpl.current().emit({ ProgressBar(it, null, 0, android.R.attr.progressBarStyleHorizontal) }, {
        ViewModifiers.apply(it, modifier)
        it.max = 1000
        it.progress = (progress() * 1000).toInt()
    })
}

@Composable
fun LinearProgressIndicator(
    progress: () -> Float,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.primary,
    trackColor: Color = Color.Transparent,
    strokeCap: StrokeCap = StrokeCap.Butt,
) {
    // color, trackColor and strokeCap have no effect here.
    ComposerImpl.current().emit({ ProgressBar(it, null, 0, android.R.attr.progressBarStyleHorizontal) }, {
        ViewModifiers.apply(it, modifier)
        it.max = 1000
        it.progress = (progress() * 1000).toInt()
    })
}

// ---- icons, dividers ----

@Composable
fun Icon(imageVector: ImageVector, contentDescription: String?, modifier: Modifier = Modifier, tint: Color = LocalContentColor.current) =
    emitImage(imageVector, contentDescription, modifier)

/**
 * In each Icon overload, tint has no effect, unlike material3, which tints the image with
 * LocalContentColor by default.
 */
@Composable
fun Icon(painter: Painter, contentDescription: String?, modifier: Modifier = Modifier, tint: Color = LocalContentColor.current) =
    emitImage(painter, contentDescription, modifier)

@Composable
fun Icon(bitmap: ImageBitmap, contentDescription: String?, modifier: Modifier = Modifier, tint: Color = LocalContentColor.current) =
    emitImage(bitmap, contentDescription, modifier)

object DividerDefaults {
    val Thickness = Dp(1f)
    val color: Color @Composable get() = MaterialTheme.colorScheme.outlineVariant
}

@Composable
fun HorizontalDivider(modifier: Modifier = Modifier, thickness: Dp = DividerDefaults.Thickness, color: Color = DividerDefaults.color) {
    // thickness and color have no effect here, so the divider draws no line of its own, unlike
    // material3.
    ComposerImpl.current().emit({ View(it) }, { ViewModifiers.apply(it, modifier) })
}

@Composable
fun VerticalDivider(modifier: Modifier = Modifier, thickness: Dp = DividerDefaults.Thickness, color: Color = DividerDefaults.color) {
    ComposerImpl.current().emit({ View(it) }, { ViewModifiers.apply(it, modifier) })
}

@Composable
fun Divider(modifier: Modifier = Modifier, thickness: Dp = DividerDefaults.Thickness, color: Color = DividerDefaults.color) {
    ComposerImpl.current().emit({ View(it) }, { ViewModifiers.apply(it, modifier) })
}

// ---- containers ----

@Composable
fun Surface(
    modifier: Modifier = Modifier,
    shape: Shape = androidx.compose.ui.graphics.RectangleShape,
    color: Color = MaterialTheme.colorScheme.surface,
    contentColor: Color = Color.Unspecified,
    tonalElevation: Dp = Dp(0f),
    shadowElevation: Dp = Dp(0f),
    border: BorderStroke? = null,
    content: @Composable () -> Unit,
) {
    // shape, color, elevation and border have no effect. contentColor defaults to unspecified, so
    // content keeps the surrounding colour, where material3 defaults to contentColorFor(color).
    frame(modifier) { withContentColor(contentColor, content) }
}

@Composable
fun Surface(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = androidx.compose.ui.graphics.RectangleShape,
    color: Color = MaterialTheme.colorScheme.surface,
    contentColor: Color = Color.Unspecified,
    tonalElevation: Dp = Dp(0f),
    shadowElevation: Dp = Dp(0f),
    border: BorderStroke? = null,
    interactionSource: MutableInteractionSource? = null,
    content: @Composable () -> Unit,
) {
    emitButton(onClick, modifier, enabled, contentColor, content)
}

@androidx.compose.runtime.Immutable
class CardColors(val containerColor: Color, val contentColor: Color, val disabledContainerColor: Color, val disabledContentColor: Color) : N.l0_2

class CardElevation internal constructor()

object CardDefaults {
    val shape: Shape @Composable get() = MaterialTheme.shapes.medium
    val outlinedShape: Shape @Composable get() = MaterialTheme.shapes.medium
    val elevatedShape: Shape @Composable get() = MaterialTheme.shapes.medium

    @Composable
    fun cardColors(
        containerColor: Color = MaterialTheme.colorScheme.surfaceContainerHighest,
        contentColor: Color = MaterialTheme.colorScheme.onSurface,
        disabledContainerColor: Color = containerColor,
        disabledContentColor: Color = contentColor.copy(alpha = 0.38f),
    ) = CardColors(containerColor, contentColor, disabledContainerColor, disabledContentColor)

    @Composable
    fun outlinedCardColors(
        containerColor: Color = MaterialTheme.colorScheme.surface,
        contentColor: Color = MaterialTheme.colorScheme.onSurface,
        disabledContainerColor: Color = containerColor,
        disabledContentColor: Color = contentColor.copy(alpha = 0.38f),
    ) = CardColors(containerColor, contentColor, disabledContainerColor, disabledContentColor)

    @Composable
    fun elevatedCardColors(
        containerColor: Color = MaterialTheme.colorScheme.surfaceContainerLow,
        contentColor: Color = MaterialTheme.colorScheme.onSurface,
        disabledContainerColor: Color = containerColor,
        disabledContentColor: Color = contentColor.copy(alpha = 0.38f),
    ) = CardColors(containerColor, contentColor, disabledContainerColor, disabledContentColor)

    @Composable
    fun cardElevation(defaultElevation: Dp = Dp(0f), pressedElevation: Dp = defaultElevation, focusedElevation: Dp = defaultElevation,
                      hoveredElevation: Dp = defaultElevation, draggedElevation: Dp = Dp(8f), disabledElevation: Dp = defaultElevation) = CardElevation()

    @Composable
    fun outlinedCardBorder(enabled: Boolean = true): BorderStroke = BorderStroke(Dp(1f), MaterialTheme.colorScheme.outlineVariant)
}

@Composable
fun Card(
    modifier: Modifier = Modifier,
    shape: Shape = CardDefaults.shape,
    colors: CardColors = CardDefaults.cardColors(),
    elevation: CardElevation = CardDefaults.cardElevation(),
    border: BorderStroke? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The card's container colour, shape, elevation and border have no effect here; only
    // colors.contentColor reaches the content.
    linear(true, modifier) { withContentColor(colors.contentColor) { ColumnScopeInstance.content() } }
}

@Composable
fun Card(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = CardDefaults.shape,
    colors: CardColors = CardDefaults.cardColors(),
    elevation: CardElevation = CardDefaults.cardElevation(),
    border: BorderStroke? = null,
    interactionSource: MutableInteractionSource? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // A disabled clickable Card still passes colors.contentColor rather than disabledContentColor,
    // unlike material3.
    emitButton(onClick, modifier, enabled, colors.contentColor) { ColumnScopeInstance.content() }.orientation = LinearLayout.VERTICAL
}

@Composable
fun OutlinedCard(
    modifier: Modifier = Modifier,
    shape: Shape = CardDefaults.outlinedShape,
    colors: CardColors = CardDefaults.outlinedCardColors(),
    elevation: CardElevation = CardDefaults.cardElevation(),
    border: BorderStroke = CardDefaults.outlinedCardBorder(),
    content: @Composable ColumnScope.() -> Unit,
) {
    linear(true, modifier) { withContentColor(colors.contentColor) { ColumnScopeInstance.content() } }
}

@Composable
fun ElevatedCard(
    modifier: Modifier = Modifier,
    shape: Shape = CardDefaults.elevatedShape,
    colors: CardColors = CardDefaults.elevatedCardColors(),
    elevation: CardElevation = CardDefaults.cardElevation(),
    content: @Composable ColumnScope.() -> Unit,
) {
    linear(true, modifier) { withContentColor(colors.contentColor) { ColumnScopeInstance.content() } }
}

enum class FabPosition { Start, Center, End, EndOverlay }

object ScaffoldDefaults {
    val contentWindowInsets: WindowInsets @Composable get() = object : WindowInsets {}
}

@Composable
fun Scaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    snackbarHost: @Composable () -> Unit = {},
    floatingActionButton: @Composable () -> Unit = {},
    floatingActionButtonPosition: FabPosition = FabPosition.End,
    containerColor: Color = MaterialTheme.colorScheme.background,
    contentColor: Color = MaterialTheme.colorScheme.onBackground,
    contentWindowInsets: WindowInsets = ScaffoldDefaults.contentWindowInsets,
    content: @Composable (PaddingValues) -> Unit,
) {
    linear(true, modifier) {
        withContentColor(contentColor) {
            topBar()
            // The slots are emitted one after another in this order, and content always gets zero
            // padding. For example, a 64 dp top bar still gives content PaddingValues(0 dp), while
            // material3 overlays the floating button and snackbar and pads content by the sizes of
            // the bars.
            content(PaddingValues(Dp(0f)))
            bottomBar()
            floatingActionButton()
            snackbarHost()
        }
    }
}

@androidx.compose.runtime.Immutable
class TopAppBarColors(val containerColor: Color, val scrolledContainerColor: Color, val navigationIconContentColor: Color,
                      val titleContentColor: Color, val actionIconContentColor: Color)

interface TopAppBarScrollBehavior

object TopAppBarDefaults {
    val windowInsets: WindowInsets @Composable get() = object : WindowInsets {}

    @Composable
    fun topAppBarColors(
        containerColor: Color = MaterialTheme.colorScheme.surface,
        scrolledContainerColor: Color = MaterialTheme.colorScheme.surfaceContainer,
        navigationIconContentColor: Color = MaterialTheme.colorScheme.onSurface,
        titleContentColor: Color = MaterialTheme.colorScheme.onSurface,
        actionIconContentColor: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    ) = TopAppBarColors(containerColor, scrolledContainerColor, navigationIconContentColor, titleContentColor, actionIconContentColor)
}

@Composable
fun TopAppBar(
    title: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    navigationIcon: @Composable () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
    windowInsets: WindowInsets = TopAppBarDefaults.windowInsets,
    colors: TopAppBarColors = TopAppBarDefaults.topAppBarColors(),
    scrollBehavior: TopAppBarScrollBehavior? = null,
) {
    // containerColor, scrolledContainerColor, windowInsets and scrollBehavior have no effect here;
    // only the three content colours are used.
    linear(false, modifier) {
        withContentColor(colors.navigationIconContentColor, navigationIcon)
        withContentColor(colors.titleContentColor, title)
        withContentColor(colors.actionIconContentColor) { RowScopeInstance.actions() }
    }
}

// ---- dialogs, sheets ----

@Composable
fun AlertDialog(
    onDismissRequest: () -> Unit,
    confirmButton: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    dismissButton: @Composable (() -> Unit)? = null,
    icon: @Composable (() -> Unit)? = null,
    title: @Composable (() -> Unit)? = null,
    text: @Composable (() -> Unit)? = null,
    shape: Shape = MaterialTheme.shapes.extraLarge,
    containerColor: Color = MaterialTheme.colorScheme.surfaceContainerHigh,
    iconContentColor: Color = MaterialTheme.colorScheme.secondary,
    titleContentColor: Color = MaterialTheme.colorScheme.onSurface,
    textContentColor: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    tonalElevation: Dp = Dp(6f),
    properties: DialogProperties = DialogProperties(),
) {
    linear(true, modifier) {
        // The dialog is shown in place in the tree, marked only by the tag, rather than in a
        // separate window as in material3. onDismissRequest is never called, and shape,
        // containerColor and tonalElevation have no effect.
        ComposerImpl.current().currentParent.tag = "dialog"
        icon?.let { withContentColor(iconContentColor, it) }
        title?.let { withContentColor(titleContentColor, it) }
        text?.let { withContentColor(textContentColor, it) }
        linear(false, Modifier) {
            dismissButton?.invoke()
            confirmButton()
        }
    }
}

@Composable
fun BasicAlertDialog(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    properties: DialogProperties = DialogProperties(),
    content: @Composable () -> Unit,
) {
    frame(modifier) {
        // As with AlertDialog, the content appears in place, and onDismissRequest is never called
        // here.
        ComposerImpl.current().currentParent.tag = "dialog"
        content()
    }
}

@Composable
fun AlertDialog(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    properties: DialogProperties = DialogProperties(),
    content: @Composable () -> Unit,
) = BasicAlertDialog(onDismissRequest, modifier, properties, content)

enum class SheetValue { Hidden, Expanded, PartiallyExpanded }

open class SheetState(val skipPartiallyExpanded: Boolean, initialValue: SheetValue = SheetValue.Hidden) {
    var currentValue: SheetValue = initialValue
        private set
    val isVisible: Boolean get() = currentValue != SheetValue.Hidden
    /**
     * Visibility changes at once here, with no animation, unlike material3's SheetState, which
     * animates between values.
     */
    suspend fun show() { currentValue = SheetValue.Expanded }
    suspend fun hide() { currentValue = SheetValue.Hidden }
    suspend fun expand() { currentValue = SheetValue.Expanded }
}

@Composable
fun rememberModalBottomSheetState(skipPartiallyExpanded: Boolean = false, confirmValueChange: (SheetValue) -> Boolean = { true }): SheetState =
    androidx.compose.runtime.remember { SheetState(skipPartiallyExpanded, SheetValue.Expanded) }

@Composable
fun ModalBottomSheet(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    sheetState: SheetState = rememberModalBottomSheetState(),
    sheetMaxWidth: Dp = Dp(640f),
    shape: Shape = MaterialTheme.shapes.extraLarge,
    containerColor: Color = MaterialTheme.colorScheme.surfaceContainerLow,
    contentColor: Color = MaterialTheme.colorScheme.onSurface,
    tonalElevation: Dp = Dp(0f),
    scrimColor: Color = Color.Transparent,
    dragHandle: @Composable (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The sheet appears in place whatever sheetState holds, and onDismissRequest is never called.
    // dragHandle, shape and every colour but contentColor have no effect, unlike material3.
    linear(true, modifier) {
        ComposerImpl.current().currentParent.tag = "dialog"
        withContentColor(contentColor) { ColumnScopeInstance.content() }
    }
}

// ---- text fields ----

@androidx.compose.runtime.Immutable
class TextFieldColors internal constructor()

/**
 * Every colour argument of the text field defaults is dropped here, so text field colours never
 * take effect.
 */
private fun textFieldColors() = TextFieldColors()

object OutlinedTextFieldDefaults {
    val shape: Shape @Composable get() = MaterialTheme.shapes.extraSmall

    @Composable
    fun colors(
        focusedTextColor: Color = Color.Unspecified, unfocusedTextColor: Color = Color.Unspecified,
        disabledTextColor: Color = Color.Unspecified, errorTextColor: Color = Color.Unspecified,
        focusedContainerColor: Color = Color.Unspecified, unfocusedContainerColor: Color = Color.Unspecified,
        disabledContainerColor: Color = Color.Unspecified, errorContainerColor: Color = Color.Unspecified,
        cursorColor: Color = Color.Unspecified, errorCursorColor: Color = Color.Unspecified,
        selectionColors: Any? = null,
        focusedBorderColor: Color = Color.Unspecified, unfocusedBorderColor: Color = Color.Unspecified,
        disabledBorderColor: Color = Color.Unspecified, errorBorderColor: Color = Color.Unspecified,
        focusedLeadingIconColor: Color = Color.Unspecified, unfocusedLeadingIconColor: Color = Color.Unspecified,
        disabledLeadingIconColor: Color = Color.Unspecified, errorLeadingIconColor: Color = Color.Unspecified,
        focusedTrailingIconColor: Color = Color.Unspecified, unfocusedTrailingIconColor: Color = Color.Unspecified,
        disabledTrailingIconColor: Color = Color.Unspecified, errorTrailingIconColor: Color = Color.Unspecified,
        focusedLabelColor: Color = Color.Unspecified, unfocusedLabelColor: Color = Color.Unspecified,
        disabledLabelColor: Color = Color.Unspecified, errorLabelColor: Color = Color.Unspecified,
        focusedPlaceholderColor: Color = Color.Unspecified, unfocusedPlaceholderColor: Color = Color.Unspecified,
        disabledPlaceholderColor: Color = Color.Unspecified, errorPlaceholderColor: Color = Color.Unspecified,
        focusedSupportingTextColor: Color = Color.Unspecified, unfocusedSupportingTextColor: Color = Color.Unspecified,
        disabledSupportingTextColor: Color = Color.Unspecified, errorSupportingTextColor: Color = Color.Unspecified,
    ) = textFieldColors()
}

object TextFieldDefaults {
    val shape: Shape @Composable get() = MaterialTheme.shapes.extraSmall

    @Composable
    fun colors(
        focusedTextColor: Color = Color.Unspecified, unfocusedTextColor: Color = Color.Unspecified,
        disabledTextColor: Color = Color.Unspecified, errorTextColor: Color = Color.Unspecified,
        focusedContainerColor: Color = Color.Unspecified, unfocusedContainerColor: Color = Color.Unspecified,
        disabledContainerColor: Color = Color.Unspecified, errorContainerColor: Color = Color.Unspecified,
        cursorColor: Color = Color.Unspecified, errorCursorColor: Color = Color.Unspecified,
        selectionColors: Any? = null,
        focusedIndicatorColor: Color = Color.Unspecified, unfocusedIndicatorColor: Color = Color.Unspecified,
        disabledIndicatorColor: Color = Color.Unspecified, errorIndicatorColor: Color = Color.Unspecified,
        focusedBorderColor: Color = Color.Unspecified, unfocusedBorderColor: Color = Color.Unspecified,
        focusedLeadingIconColor: Color = Color.Unspecified, unfocusedLeadingIconColor: Color = Color.Unspecified,
        focusedTrailingIconColor: Color = Color.Unspecified, unfocusedTrailingIconColor: Color = Color.Unspecified,
        focusedLabelColor: Color = Color.Unspecified, unfocusedLabelColor: Color = Color.Unspecified,
        focusedPlaceholderColor: Color = Color.Unspecified, unfocusedPlaceholderColor: Color = Color.Unspecified,
    ) = textFieldColors()
}

/** A text field: label, leading icon, the EditText, trailing icon, then the supporting text, in a column. */
private fun emitTextField(
    text: String, selection: TextRange?, onChange: (String, TextRange) -> Unit, modifier: Modifier, enabled: Boolean,
    readOnly: Boolean, label: (@Composable () -> Unit)?, placeholder: (@Composable () -> Unit)?,
    leadingIcon: (@Composable () -> Unit)?, trailingIcon: (@Composable () -> Unit)?, prefix: (@Composable () -> Unit)?,
    suffix: (@Composable () -> Unit)?, supportingText: (@Composable () -> Unit)?, visualTransformation: VisualTransformation,
    keyboardOptions: KeyboardOptions, singleLine: Boolean,
) {
    // The caller's modifier goes to the EditText, not to this column, so sizing or padding
    // modifiers act on the inner field, whereas material3 applies them to the whole text field.
    linear(true, Modifier) {
        label?.invoke()
        if (label == null && text.isEmpty()) placeholder?.invoke()
        leadingIcon?.invoke()
        prefix?.invoke()
        emitEditText(text, selection, onChange, modifier, enabled, readOnly, singleLine, keyboardOptions, visualTransformation)
        suffix?.invoke()
        trailingIcon?.invoke()
        supportingText?.invoke()
    }
}

/**
 * textStyle, isError, keyboardActions, maxLines, minLines, interactionSource, shape and colors
 * have no effect here, so isError shows no error state, unlike material3.
 */
@Composable
fun OutlinedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = LocalTextStyle.current,
    label: @Composable (() -> Unit)? = null,
    placeholder: @Composable (() -> Unit)? = null,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    prefix: @Composable (() -> Unit)? = null,
    suffix: @Composable (() -> Unit)? = null,
    supportingText: @Composable (() -> Unit)? = null,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    interactionSource: MutableInteractionSource? = null,
    shape: Shape = OutlinedTextFieldDefaults.shape,
    colors: TextFieldColors = OutlinedTextFieldDefaults.colors(),
) = emitTextField(value, null, { s, _ -> onValueChange(s) }, modifier, enabled, readOnly, label, placeholder, leadingIcon,
    trailingIcon, prefix, suffix, supportingText, visualTransformation, keyboardOptions, singleLine)

/**
 * The rebuilt TextFieldValue carries only text and selection, so a composition range is lost,
 * unlike material3, which reports it.
 */
@Composable
fun OutlinedTextField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = LocalTextStyle.current,
    label: @Composable (() -> Unit)? = null,
    placeholder: @Composable (() -> Unit)? = null,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    prefix: @Composable (() -> Unit)? = null,
    suffix: @Composable (() -> Unit)? = null,
    supportingText: @Composable (() -> Unit)? = null,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    interactionSource: MutableInteractionSource? = null,
    shape: Shape = OutlinedTextFieldDefaults.shape,
    colors: TextFieldColors = OutlinedTextFieldDefaults.colors(),
) = emitTextField(value.text, value.selection, { s, sel -> onValueChange(TextFieldValue(s, sel)) }, modifier, enabled,
    readOnly, label, placeholder, leadingIcon, trailingIcon, prefix, suffix, supportingText, visualTransformation,
    keyboardOptions, singleLine)

/**
 * TextField ignores the same parameters as OutlinedTextField here.
 */
@Composable
fun TextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = LocalTextStyle.current,
    label: @Composable (() -> Unit)? = null,
    placeholder: @Composable (() -> Unit)? = null,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    prefix: @Composable (() -> Unit)? = null,
    suffix: @Composable (() -> Unit)? = null,
    supportingText: @Composable (() -> Unit)? = null,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    interactionSource: MutableInteractionSource? = null,
    shape: Shape = TextFieldDefaults.shape,
    colors: TextFieldColors = TextFieldDefaults.colors(),
) = emitTextField(value, null, { s, _ -> onValueChange(s) }, modifier, enabled, readOnly, label, placeholder, leadingIcon,
    trailingIcon, prefix, suffix, supportingText, visualTransformation, keyboardOptions, singleLine)

@Composable
fun TextField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = LocalTextStyle.current,
    label: @Composable (() -> Unit)? = null,
    placeholder: @Composable (() -> Unit)? = null,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    prefix: @Composable (() -> Unit)? = null,
    suffix: @Composable (() -> Unit)? = null,
    supportingText: @Composable (() -> Unit)? = null,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    interactionSource: MutableInteractionSource? = null,
    shape: Shape = TextFieldDefaults.shape,
    colors: TextFieldColors = TextFieldDefaults.colors(),
) = emitTextField(value.text, value.selection, { s, sel -> onValueChange(TextFieldValue(s, sel)) }, modifier, enabled,
    readOnly, label, placeholder, leadingIcon, trailingIcon, prefix, suffix, supportingText, visualTransformation,
    keyboardOptions, singleLine)
