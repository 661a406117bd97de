// Stand-in for Jetpack Compose ui (viewinterop.AndroidView): the factory's view is added to the tree once and kept;
// update runs on every pass.
package androidx.compose.ui.viewinterop

import android.content.Context
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier

@Composable
fun <T : View> AndroidView(factory: (Context) -> T, modifier: Modifier = Modifier, update: (T) -> Any? = {}) {
    ComposerImpl.current().emit(factory, { view: T -> update(view); Unit })
}

@Composable
fun <T : View> AndroidView(
    factory: (Context) -> T,
    modifier: Modifier = Modifier,
    onReset: ((T) -> Unit)?,
    onRelease: (T) -> Unit = {},
    update: (T) -> Unit = {},
) {
    ComposerImpl.current().emit(factory, update)
}
