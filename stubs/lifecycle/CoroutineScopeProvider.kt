// Stand-in for androidx.lifecycle's LifecycleOwnerKt.getLifecycleScope under the renamed name
// lifecycle.CoroutineScopeProvider.scopeFor that the compiled form calls: the owner's coroutine scope.
package lifecycle

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope

object CoroutineScopeProvider {
    @JvmStatic
    fun scopeFor(owner: LifecycleOwner): CoroutineScope = owner.lifecycleScope
}
