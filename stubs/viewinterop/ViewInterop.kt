// Stand-in for Jetpack Compose's AndroidView_androidKt (androidx.compose.ui.viewinterop) under the renamed
// compiled-form name viewinterop.ViewInterop: AndroidView as compiled code calls it, with the composer and flags.
package viewinterop

import android.content.Context
import android.view.View
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

object ViewInterop {
    @JvmStatic
    fun <T : View> androidView(factory: (Context) -> T, modifier: Modifier?, update: ((T) -> Any?)?, composer: Composer, changed: Int, defaults: Int) {
        AndroidView(factory, modifier ?: Modifier, update = { view: T -> update?.invoke(view); Unit })
    }
}
