package app.lorritec.keyboard

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Removes [observer] from [owner]'s lifecycle when its effect leaves the composition. */
class LifecycleObserverDisposer(private val owner: LifecycleOwner, private val observer: LifecycleObserver) : runtime.EffectHandle {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
