package app.lorritec.keyboard

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * A screen's observer of its owner's lifecycle while the screen is in the composition: each resume runs
 * [onResume]. LifecycleObserverDisposable removes it from the owner's lifecycle when the screen leaves.
 */
class ScreenLifecycleObserver(private val onResume: () -> Unit) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) onResume()
    }
}
