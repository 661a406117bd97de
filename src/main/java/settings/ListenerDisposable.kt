package settings

import app.lorritec.keyboard.SettingsActivity

/** Ends a [PreferenceObserver]'s registration when its effect leaves the composition. */
class ListenerDisposable(private val activity: SettingsActivity, private val observer: PreferenceObserver) : runtime.EffectHandle {
    override fun dispose() {
        activity.preferenceObservers.remove(observer)
    }
}
