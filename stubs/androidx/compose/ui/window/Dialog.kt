// Stand-in for Jetpack Compose ui (window.Dialog, DialogProperties): the dialog's content is shown in the tree,
// in a FrameLayout tagged "dialog".
package androidx.compose.ui.window

import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposerImpl

class DialogProperties(
    val dismissOnBackPress: Boolean = true,
    val dismissOnClickOutside: Boolean = true,
    val securePolicy: Any? = null,
    val usePlatformDefaultWidth: Boolean = true,
    val decorFitsSystemWindows: Boolean = true,
)

@Composable
fun Dialog(onDismissRequest: () -> Unit, properties: DialogProperties = DialogProperties(), content: @Composable () -> Unit) {
    ComposerImpl.current().emit({ FrameLayout(it).apply { tag = "dialog" } }, {}, content)
}
