// Stand-in for androidx.lifecycle's whenStarted (lifecycle-runtime-ktx, AAR-only) under its shortened compiled-form
// name androidx.lifecycle.C_2.a: runs the block once the owner is at least STARTED (no pausing after that).
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

object C_2 {
    @JvmStatic
    suspend fun <T> a(owner: LifecycleOwner, block: suspend CoroutineScope.() -> T): T {
        val lifecycle = owner.lifecycle
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            suspendCancellableCoroutine<Unit> { cont ->
                val observer = object : LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                            lifecycle.removeObserver(this)
                            if (cont.isActive) cont.resume(Unit)
                        }
                    }
                }
                lifecycle.addObserver(observer)
            }
        }
        return coroutineScope(block)
    }
}
