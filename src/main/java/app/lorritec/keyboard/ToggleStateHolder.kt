package app.lorritec.keyboard

/** The state of a feature that switches on and off, and may wait before switching off ([ToggleState.PENDING_OFF]). */
open class ToggleStateHolder {
    enum class ToggleState { OFF, ON, PENDING_OFF }
}

/** A feature toggle: its states are [ToggleStateHolder.ToggleState]. */
class FeatureToggle : ToggleStateHolder()
