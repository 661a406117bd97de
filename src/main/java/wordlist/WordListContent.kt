package wordlist

/** The dictionary review's word list (KeyboardContent): SettingsCallback2, whose kind 1 lists a dictionary plan's words. */
internal typealias WordListContent = app.settings.backup.SettingsCallback2
