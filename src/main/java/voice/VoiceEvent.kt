package voice

/** What turns voice input on from the settings: its switch, which asks only for the microphone permission. */
enum class VoiceEvent { SETTINGS_TOGGLE_ON }
