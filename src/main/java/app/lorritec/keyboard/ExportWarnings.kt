package app.lorritec.keyboard

/** Formats strings from resources; the same provider the import messages take. */
typealias ResourceFormatter = ResourceStringProvider

/** The warning lines shown under an export's success message. */
object ExportWarnings {
    /** Lines for the skipped kinds, then one for the entries left out as too large; empty when nothing was left out. */
    fun collect(skippedKinds: Collection<BackupSections.SkippedKind>, oversizedSkipped: Int, pd: ResourceFormatter): List<String> =
        ClipboardImportMessages.buildSkippedMessage(skippedKinds.toSet(), 0, pd) +
            (if (oversizedSkipped > 0) listOf(pd.getString(R.string.backup_restore_clipboard_oversized, oversizedSkipped)) else emptyList())
}
