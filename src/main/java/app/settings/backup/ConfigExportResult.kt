package app.settings.backup

/** What a settings export wrote: how many settings, and the picked file's display name. */
data class ConfigExportResult(val count: Int, val displayName: String?)
