package app.settings.backup

/** What waits on the microphone permission asked for in the settings: turning voice input on after a pack import. */
enum class ImportStep { AFTER_IMPORT }
