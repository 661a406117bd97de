package settings

/**
 * Told of every preference change while the settings screen is open (SettingsActivity.preferenceObservers):
 * flips [state], so that what reads it composes again with the new values.
 */
class PreferenceObserver(private val state: P.b0_2<Boolean>) : () -> Unit {
    override fun invoke() {
        state.r(!(state.b() as Boolean? ?: false))
    }
}
