// Stand-in for the DisposableEffectResult (androidx.compose.runtime) that SwitchLambda1's effects hand back, under the
// renamed compiled-form name effects.DisposeAction: kind 1 takes the child node off its TrackedNode again, kind 2
// unregisters the component callbacks from the application context.
package effects

import android.content.ComponentCallbacks
import android.content.Context
import androidx.compose.runtime.DisposableEffectResult

class DisposeAction(private val first: Any, private val kind: Int, private val second: Any?) : DisposableEffectResult {
    override fun dispose() {
        when (kind) {
            1 -> (first as TrackedNode).children.remove(second)
            else -> (first as Context).applicationContext.unregisterComponentCallbacks(second as ComponentCallbacks)
        }
    }
}
