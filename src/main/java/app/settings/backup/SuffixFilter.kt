package app.settings.backup

/** The model import's state ([SettingsCallbacks2.tracker]) under the name the voice pack removal uses. */
object SuffixFilter {
    @JvmField val tracker = SettingsCallbacks2.tracker
}
