// Stand-in for Jetpack Compose material3's AlertDialogKt (androidx.compose.material3.AlertDialog) under the renamed
// compiled-form name app.drag.Dialogs, with N.G_2's arguments (the slots as lambdas taking the composer and the
// changed flags, the colours as packed longs, bit n of defaults leaving the n-th parameter at its default); it
// hands on to N.G_2.
package app.drag

import N.G_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.window.DialogProperties

object Dialogs {
    @JvmStatic
    fun alertDialog(
        onDismissRequest: Function0<*>, confirmButton: Function2<*, *, *>, modifier: androidx.compose.ui.e_2?,
        dismissButton: Function2<*, *, *>?, icon: Function2<*, *, *>?, title: Function2<*, *, *>?, text: Function2<*, *, *>?,
        containerColor: Long, iconContentColor: Long, titleContentColor: Long, textContentColor: Long, tonalElevation: Float,
        properties: DialogProperties?, composer: Composer, changed: Int, defaults: Int,
    ) = G_2.a(onDismissRequest, confirmButton, modifier, dismissButton, icon, title, text, containerColor, iconContentColor,
        titleContentColor, textContentColor, tonalElevation, properties, composer, changed, defaults)
}
