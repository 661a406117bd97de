package app.lorritec.keyboard

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

/**
 * The colour picker dialog's card: ColorPickerPanel on the picker's states. Its reset closes the
 * dialog; apply hands the picked colour to onPick.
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
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, composer: P.i_2, changed: Int) {
        val selected = object : State<Color> {
            override val value: Color get() = Color(color.value.a.toULong())
        }
        ColorPickerPanel(title, selected, hue, hexValue as MutableState<Int>, lightness, saturation, alpha, onDismiss) {
            onPick(h0.s_2(it.value.toLong()))
        }
    }
}
