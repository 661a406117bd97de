package voice

/** The screens a voice prompt's action button opens: the voice input settings, or the app's system settings. */
interface VoiceSettingsActions {
    fun openVoiceInputSettings()
    fun openAppSettings()
}
