package app.settings.backup

/** Outcome of an import, carrying a message. */
internal sealed interface ManifestFile {
    /**
     * Both outcomes carry text, so callers can read it without checking the variant.
     */
    val message: String

    data class Ok(override val message: String) : ManifestFile
    data class Failed(override val message: String) : ManifestFile
}
