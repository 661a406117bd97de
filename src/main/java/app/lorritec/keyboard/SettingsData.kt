package app.lorritec.keyboard

/** The dictionary review's close as KeyboardContent hands it to its top bar: SettingsToggleAction (its default kind clears the page's selected item). */
typealias SettingsData = SettingsToggleAction
