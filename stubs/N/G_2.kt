// Stand-in for Jetpack Compose material3's AlertDialogKt (androidx.compose.material3.AlertDialog) under its shortened
// compiled-form name N.G_2: a(...) takes the compiled form's arguments, the slots as lambdas taking the composer and
// the changed flags, the colours as packed longs; bit n of defaults leaves the library's n-th parameter at its
// default (shape, 7, is always left so).
package N

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.window.DialogProperties

@Suppress("UNCHECKED_CAST")
object G_2 {
    private fun slot(block: Function2<*, *, *>?): (() -> Unit)? =
        block?.let { b -> { (b as Function2<Any?, Any?, Any?>).invoke(ComposerImpl.current(), 0) } }

    @JvmStatic
    fun a(
        onDismissRequest: Function0<*>, confirmButton: Function2<*, *, *>, modifier: androidx.compose.ui.e_2?,
        dismissButton: Function2<*, *, *>?, icon: Function2<*, *, *>?, title: Function2<*, *, *>?, text: Function2<*, *, *>?,
        containerColor: Long, iconContentColor: Long, titleContentColor: Long, textContentColor: Long, tonalElevation: Float,
        properties: DialogProperties?, composer: Composer, changed: Int, defaults: Int,
    ) {
        fun given(bit: Int) = defaults and (1 shl bit) == 0
        val colors = MaterialTheme.colorScheme
        AlertDialog(
            { onDismissRequest.invoke() },
            slot(confirmButton)!!,
            if (given(2) && modifier != null) modifier as Modifier else Modifier,
            slot(dismissButton),
            slot(icon),
            slot(title),
            slot(text),
            MaterialTheme.shapes.extraLarge,
            if (given(8)) Color(containerColor.toULong()) else colors.surfaceContainerHigh,
            if (given(9)) Color(iconContentColor.toULong()) else colors.secondary,
            if (given(10)) Color(titleContentColor.toULong()) else colors.onSurface,
            if (given(11)) Color(textContentColor.toULong()) else colors.onSurfaceVariant,
            if (given(12)) Dp(tonalElevation) else Dp(6f),
            if (given(13) && properties != null) properties else DialogProperties(),
        )
    }
}
