package settingsui

/** A reset the settings screen runs after it cleared its search and went back to the first tab. */
typealias ResetAction = () -> Unit
