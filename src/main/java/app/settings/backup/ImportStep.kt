package app.settings.backup

/**
 * What waits on the microphone permission asked for in the settings: turning voice input on from its switch
 * (ENABLE) or after a pack import.
 */
enum class ImportStep { ENABLE, AFTER_IMPORT }
