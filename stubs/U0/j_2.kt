// Stand-in for Jetpack Compose ui's AndroidDialog_androidKt (androidx.compose.ui.window.Dialog) under its shortened
// compiled-form name U0.j_2: a(onDismissRequest, properties, content, composer, changed, defaults), the content
// taking the composer and the changed flags.
package U0

import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Suppress("UNCHECKED_CAST")
object j_2 {
    @JvmStatic
    fun a(onDismissRequest: Function0<*>, properties: DialogProperties?, content: Function2<*, *, *>,
          composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int) =
        Dialog({ onDismissRequest.invoke() }, properties ?: DialogProperties()) {
            (content as Function2<Any?, Any?, Any?>).invoke(ComposerImpl.current(), 0)
        }
}
