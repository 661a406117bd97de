package settings

/** What the gesture sheet's reset row runs before the gesture-tuning section is reset (SettingsAction kind 0). */
fun interface ResetCallback {
    fun invoke()
}
