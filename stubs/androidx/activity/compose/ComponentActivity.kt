// Stand-in for androidx.activity:activity-compose (setContent, rememberLauncherForActivityResult,
// ManagedActivityResultLauncher): the activity's content view is a ComposeView running the composable.
package androidx.activity.compose

import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext

/**
 * parent is ignored here; in androidx.activity it becomes the parent composition context.
 */
fun ComponentActivity.setContent(parent: Any? = null, content: @Composable () -> Unit) {
    val existing = window.decorView.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) as? ComposeView
    val view = existing ?: ComposeView(this).also {
        setContentView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
    view.setContent(content)
}

class ManagedActivityResultLauncher<I, O> internal constructor(
    private val activity: ComponentActivity,
    val contract: ActivityResultContract<I, O>,
    private val onResult: () -> (O) -> Unit,
) : ActivityResultLauncher<I>() {
    override fun launch(input: I) {
        activity.startForResult(contract.createIntent(activity, input)) { code, data -> onResult()(contract.parseResult(code, data)) }
    }

    /**
     * This does nothing here; androidx.activity throws UnsupportedOperationException.
     */
    override fun unregister() {}
}

@Composable
fun <I, O> rememberLauncherForActivityResult(contract: ActivityResultContract<I, O>, onResult: (O) -> Unit): ManagedActivityResultLauncher<I, O> {
    val current = rememberUpdatedState(onResult)
    var c: android.content.Context = LocalContext.current
    while (c !is ComponentActivity && c is android.content.ContextWrapper) c = c.baseContext
    val activity = c as ComponentActivity
    return remember(contract) { ManagedActivityResultLauncher(activity, contract) { current.value } }
}
