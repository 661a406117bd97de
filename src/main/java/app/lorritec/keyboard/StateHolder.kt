package app.lorritec.keyboard

/** How far the keyboard is set up: enabled in the system settings, and selected as the input method. */
enum class StateHolder {
    NOT_ENABLED,
    ENABLED_NOT_SELECTED,
    READY;

    fun isReady(): Boolean = this == READY

    /** The launcher's effects call readiness active: the keyboard is set up and can be used. */
    fun isActive(): Boolean = isReady()

    /** The compact launcher leaves out its top spacer once the setup card has given way to the ready content. */
    fun hidesTopSpacer(): Boolean = isReady()

    /** KeyboardScreenContent's name for readiness: the set-up keyboard's header flag and typing row show. */
    fun isVisible(): Boolean = isReady()
}
