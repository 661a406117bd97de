package app.settings.backup

/** What the settings screen's error state holds: [ErrorState] is an error with the message shown for it. */
class LabelSet {
    data class ErrorState(val message: String)
}
