// Stand-ins for Jetpack Compose material3 names under their renamed compiled-form names in package material: TextKt
// (Text, with N.I5.b's arguments, its colour a Color or a packed value), Dividers (HorizontalDivider), AlertDialogs
// (AlertDialog, with N.G_2.a's arguments) and GroupEnds (the ends of a compiled-form row: its content group, node and
// two outer groups); each hands on to the real-name stand-in.
package material

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color

object TextKt {
    @JvmStatic
    fun Text(
        text: String?, modifier: androidx.compose.ui.e_2?, color: Any, fontSize: Long, fontWeight: androidx.compose.ui.text.font.FontWeight?,
        fontFamily: androidx.compose.ui.text.font.FontFamily?, letterSpacing: Long, textDecoration: androidx.compose.ui.text.style.TextDecoration?,
        textAlign: P0.h_2?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, style: E0.B_2?,
        composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = N.I5.b(
        text, modifier, if (color is Color) color.value.toLong() else color as Long, fontSize, fontWeight, fontFamily, letterSpacing,
        textDecoration, textAlign, lineHeight, overflow, softWrap, maxLines, minLines, style, composer, changed, changed1, defaults,
    )
}

object Dividers {
    @JvmStatic
    fun HorizontalDivider(modifier: androidx.compose.ui.Modifier?, thickness: Float, color: Long, composer: Composer, changed: Int, defaults: Int) =
        androidx.compose.material3.HorizontalDivider(modifier ?: androidx.compose.ui.Modifier)
}

object AlertDialogs {
    @JvmStatic
    fun AlertDialog(
        onDismissRequest: Function0<*>, confirmButton: Function2<*, *, *>, modifier: androidx.compose.ui.e_2?,
        dismissButton: Function2<*, *, *>?, title: Function2<*, *, *>?, text: Function2<*, *, *>?, icon: Function2<*, *, *>?,
        containerColor: Long, iconContentColor: Long, titleContentColor: Long, textContentColor: Long, tonalElevation: Float,
        properties: Any?, composer: Composer, changed: Int, defaults: Int,
    ) = N.G_2.a(
        onDismissRequest, confirmButton, modifier, dismissButton, icon, title, text, containerColor, iconContentColor,
        titleContentColor, textContentColor, tonalElevation, null, composer, changed, defaults,
    )
}

object GroupEnds {
    @JvmStatic
    fun endLayoutGroups(composer: Composer) {
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
    }
}
