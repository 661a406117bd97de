/*
 * Draws a scrollable editor for one colour: a circular preview of the caller-supplied colour,
 * gradient strips above sliders that write hue, two HSL components and alpha into caller-owned
 * float states, a hex field and eight preset swatches. Sliders, hex input and swatches only write
 * those states, and applyColor is the shared path that turns a concrete colour into slider
 * positions. The preview and hex text follow selectedColor, which the caller derives. Nothing is
 * handed back until Apply passes the current colour to onColorChange, and Reset is left entirely
 * to onReset.
 */
package app.lorritec.keyboard

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.core.graphics.ColorUtils
import app.lorritec.keyboard.theme.LorriTecDimensions as LorriTecDimens
import app.lorritec.keyboard.theme.HexColorText

/**
 * In this panel the state named brightness carries the HSL saturation component and the state
 * named saturation carries HSL lightness, as both applyColor and the gradient strips use them.
 */
@Composable
fun ColorPickerPanel(
    label: String,
    selectedColor: State<Color>,
    hue: MutableFloatState,
    hexState: MutableState<Int>,
    saturation: MutableFloatState,
    brightness: MutableFloatState,
    alpha: MutableFloatState,
    onReset: () -> Unit,
    onColorChange: (Color) -> Unit
) {
    // Vertical scrolling lets the panel grow taller than the space it is given without cutting off
    // the lower controls.
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The title resource is formatted with label as its argument.
        Text(
            text = stringResource(2131823479, label),
            modifier = Modifier.padding(bottom = 16.dp),
            style = MaterialTheme.typography.titleMedium
        )

        // Preview of the selected color
        Box(
            modifier = Modifier
                .size(80.dp)
                .clip(CircleShape)
                .background(selectedColor.value, RectangleShape)
                .border(2.dp, MaterialTheme.colorScheme.outline, CircleShape)
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(text = stringResource(2131823328), style = MaterialTheme.typography.labelSmall)

        // Hue spectrum visualization
        val hueColors = (0..360 step 30).map { degree ->
            Color.hsl(degree.toFloat(), 1f, 0.5f)
        }
        // The 13 stops at 0, 30, …, 360 degrees, each at full saturation and half lightness, give
        // the whole spectrum. Both ends are red, so the strip lines up with the slider's 0 to 360
        // range from end to end.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(24.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Brush.horizontalGradient(hueColors))
        )

        // Hue spectrum slider
        Slider(
            value = hue.floatValue,
            onValueChange = remember<(Float) -> Unit> { { hue.floatValue = it } },
            modifier = Modifier.fillMaxWidth(),
            valueRange = 0f..360f
        )
        Text(text = stringResource(2131823352), style = MaterialTheme.typography.labelSmall)

        // This strip belongs to the slider below, which writes the brightness state. It sweeps HSL
        // saturation from 0 to 1 at the current hue, with lightness taken from the saturation
        // state, so it redraws whenever those states change.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(24.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(
                    Brush.horizontalGradient(
                        listOf(
                            Color.hsl(hue.floatValue, 0f, saturation.floatValue),
                            Color.hsl(hue.floatValue, 1f, saturation.floatValue)
                        )
                    )
                )
        )

        // Brightness slider
        Slider(
            value = brightness.floatValue,
            onValueChange = remember<(Float) -> Unit> { { brightness.floatValue = it } },
            modifier = Modifier.fillMaxWidth(),
            valueRange = 0f..1f
        )
        Text(text = stringResource(2131823342), style = MaterialTheme.typography.labelSmall)

        // Sweeps lightness from black through the pure tone to white at the current hue, using the
        // brightness state as HSL saturation. The slider below writes that lightness into the
        // saturation state.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(24.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(
                    Brush.horizontalGradient(
                        listOf(
                            Color.hsl(hue.floatValue, brightness.floatValue, 0f),
                            Color.hsl(hue.floatValue, brightness.floatValue, 0.5f),
                            Color.hsl(hue.floatValue, brightness.floatValue, 1f)
                        )
                    )
                )
        )

        // Saturation slider
        Slider(
            value = saturation.floatValue,
            onValueChange = remember<(Float) -> Unit> { { saturation.floatValue = it } },
            modifier = Modifier.fillMaxWidth(),
            valueRange = 0f..1f
        )
        // Alpha has no gradient strip, and its slider stores opacity from 0 (transparent) to 1
        // (opaque).
        Text(text = stringResource(2131823346), style = MaterialTheme.typography.labelSmall)

        // Alpha slider
        Slider(
            value = alpha.floatValue,
            onValueChange = remember<(Float) -> Unit> { { alpha.floatValue = it } },
            modifier = Modifier.fillMaxWidth(),
            valueRange = 0f..1f
        )

        // Hex input
        val argb = selectedColor.value.toArgb()
        // Remembered without a key, so it is built once from the first colour and afterwards
        // changes only through typing or the effect below. This keeps partly typed text from being
        // replaced on every recomposition.
        val hexText = remember {
            val hex = HexColorText.format(argb)
            mutableStateOf(TextFieldValue(text = hex, selection = TextRange(hex.length)))
        }
        // Restarts whenever the packed ARGB value changes, for example after a slider move or a
        // swatch tap, and rewrites the field with the cursor at the end. The equality check leaves
        // the field and the user's selection alone when it already shows that colour.
        LaunchedEffect(argb) {
            val hex = HexColorText.format(argb)
            if (hexText.value.text != hex) {
                hexText.value = TextFieldValue(text = hex, selection = TextRange(hex.length))
            }
        }
        // Resolved here because stringResource is composable and cannot be called inside the
        // semantics block.
        val hexDescription = stringResource(2131823326)
        OutlinedTextField(
            value = hexText.value,
            onValueChange = remember<(TextFieldValue) -> Unit> {
                { value ->
                    hexText.value = value
                    // Text that does not parse, such as a half-typed value, stays in the field but
                    // leaves the sliders where they are. Only a parseable value moves them,
                    // through applyColor.
                    HexColorText.parse(value.text)?.let { parsed ->
                        applyColor(Color(parsed), hue, saturation, brightness, alpha)
                    }
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .semantics { contentDescription = hexDescription },
            label = { Text("Hex") },
            singleLine = true
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(text = stringResource(2131823454), style = MaterialTheme.typography.labelSmall)

        // Preset swatches, four per row
        listOf(
            Color.Red,
            Color.Green,
            Color.Blue,
            Color.Yellow,
            Color.Cyan,
            Color.Magenta,
            Color.White,
            Color.Black
        ).chunked(4).forEach { rowColors ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                // Each swatch gets an outer box of touch-target size that takes the click, with a
                // smaller dot centred inside. Keying remember on swatch keeps one click lambda per
                // colour.
                rowColors.forEach { swatch ->
                    Box(
                        modifier = Modifier
                            .size(LorriTecDimens.touchTarget)
                            .clip(CircleShape)
                            .clickable(
                                role = Role.Button,
                                onClick = remember(swatch) {
                                    { applyColor(swatch, hue, saturation, brightness, alpha) }
                                }
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // The dot is clipped to a circle before the rectangle background fills it,
                        // and the outline gives every dot, White and Black included, a visible
                        // edge.
                        Box(
                            modifier = Modifier
                                .size(ColorSwatchSize)
                                .clip(CircleShape)
                                .background(swatch, RectangleShape)
                                .border(1.dp, MaterialTheme.colorScheme.outline, CircleShape)
                        )
                    }
                }
            }
        }
        Spacer(modifier = Modifier.height(16.dp))

        // Reset button
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End
        ) {
            // The panel changes no state itself here, so the sliders move only if the caller's
            // onReset rewrites the states it passed in.
            TextButton(onClick = onReset) {
                Text("Reset")
            }
            // Reads selectedColor at click time, so the colour handed over is whatever the caller
            // has derived from the current states.
            TextButton(onClick = { onColorChange(selectedColor.value) }) {
                Text("Apply")
            }
        }
    }
}

// Moves the sliders to the HSL components and alpha of the given color
private fun applyColor(
    color: Color,
    hue: MutableFloatState,
    saturation: MutableFloatState,
    brightness: MutableFloatState,
    alpha: MutableFloatState
) {
    // colorToHSL fills the array as hue 0..360, saturation 0..1 and lightness 0..1. For example,
    // Color.Red gives [0, 1, 0.5], which sets hue 0, brightness 1 and saturation 0.5.
    val hsl = FloatArray(3)
    ColorUtils.colorToHSL(color.toArgb(), hsl)
    hue.floatValue = hsl[0]
    // HSL saturation goes into brightness and lightness goes into saturation, which matches how
    // the gradient strips read these states. White, [0, 0, 1], sets brightness 0 and saturation 1.
    brightness.floatValue = hsl[1]
    saturation.floatValue = hsl[2]
    // Alpha is read straight from the Color (0..1) because the HSL conversion drops it.
    alpha.floatValue = color.alpha
}

/** The size of a preset colour's dot, drawn inside its touch-target sized box. */
private val ColorSwatchSize = 32.dp
