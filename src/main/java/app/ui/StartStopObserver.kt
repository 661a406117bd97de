/*
 * Mirrors the lifecycle into the owner's started flag: ON_START sets it, ON_STOP clears it, and
 * all other events are ignored.
 */
package app.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Marks [owner] as started between ON_START and ON_STOP. */
class StartStopObserver internal constructor(private val owner: LanguageSelection) : LifecycleEventObserver {
  override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
    when (event) {
      Lifecycle.Event.ON_START -> owner.started = true
      Lifecycle.Event.ON_STOP -> owner.started = false
      else -> {}
    }
  }
}
