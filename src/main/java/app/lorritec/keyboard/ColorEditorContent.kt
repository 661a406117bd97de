package app.lorritec.keyboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.lorritec.keyboard.theme.HexColorText
import app.lorritec.keyboard.theme.LorriTecType

/**
 * The colour picker's card: a swatch of the picked colour, sliders for hue, saturation, lightness
 * and alpha, a hex field that wins over the sliders while it holds a valid colour, and cancel and
 * OK. Moving a slider drops the typed hex value.
 */
class ColorEditorContent(
    val title: String,
    val color: P.b1_2<h0.s_2>,
    val hue: P.Z_2,
    val hexValue: P.c0_2<Int?>,
    val lightness: P.Z_2,
    val saturation: P.Z_2,
    val alpha: P.Z_2,
    val onDismiss: () -> Unit,
    val onPick: (h0.s_2) -> Unit,
) : (Any?, P.i_2, Int) -> Unit {
    override fun invoke(scope: Any?, composer: P.i_2, changed: Int) {
        val picked = color.value
        Column(Modifier.padding(16.dp)) {
            Text(title, style = LorriTecType.titleSection)
            Box(Modifier.fillMaxWidth().height(32.dp).background(Color(picked.a.toULong())))
            slider(hue, 0f..360f)
            slider(saturation, 0f..1f)
            slider(lightness, 0f..1f)
            slider(alpha, 0f..1f)
            OutlinedTextField(
                value = HexColorText.display(h0.u_2.h(picked.a)),
                onValueChange = { text -> hexValue.value = HexColorText.parse(text) },
                singleLine = true,
            )
            Row {
                TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) }
                TextButton(onClick = { onPick(color.value) }) { Text(stringResource(R.string.ok)) }
            }
        }
    }

    private fun slider(state: P.Z_2, range: ClosedFloatingPointRange<Float>) {
        Slider(value = state.q(), onValueChange = { hexValue.value = null; state.floatValue = it }, valueRange = range)
    }
}
