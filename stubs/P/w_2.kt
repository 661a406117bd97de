// Stand-in for Jetpack Compose's CompositionScopedCoroutineScopeCanceller
// (androidx.compose.runtime.rememberCoroutineScope) under its shortened compiled-form name P.w_2: the remembered
// holder of a composition's coroutine scope e, cancelled when it leaves the composition.
package P

import androidx.compose.runtime.RememberObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class w_2(@JvmField val e: n4.f_2) : RememberObserver {
    override fun onRemembered() {}

    override fun onForgotten() = e.cancel()

    override fun onAbandoned() = e.cancel()
}
