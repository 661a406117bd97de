/*
 * Turns a backup import result into user-facing text, reading every string and plural through a
 * ResourceStringProvider so wording follows the active locale. One method assembles a multi-line
 * summary string. The other returns separate warning lines about skipped kinds and dropped
 * sections, which callers can show independently.
 */
package app.lorritec.keyboard

/**
 * Builds the localized status text shown after a backup import.
 */
object ClipboardImportMessages {

    /**
     * Output shape: a header picked by includeClipboard, a blank line, the imported and skipped
     * lines (always present, even at zero), then optional detail lines, another blank line, and a
     * restart hint last.
     */
    fun buildImportMessage(result: BackupRestoreManager.ClipboardImportResult, includeClipboard: Boolean, pd: ResourceStringProvider): String {
        val sb = StringBuilder()
        sb.append(pd.getString(if (includeClipboard) R.string.clipboard_import_success else R.string.backup_import_success_prefs_only))
        sb.append("\n\n")
        val importedCount = result.importedCount
        // The count both selects the plural form and fills the format argument, so 1 picks the
        // singular wording and 3 the plural.
        sb.append(pd.resources.getQuantityString(R.plurals.backup_import_entries_imported_kind, importedCount, *arrayOf(importedCount)))
        sb.append('\n')
        val skippedCountValue = result.skippedCount
        sb.append(pd.resources.getQuantityString(R.plurals.backup_import_skipped_existing_kind, skippedCountValue, *arrayOf(skippedCountValue)))
        sb.append('\n')
        val count = result.tooLargeCount
        // Unlike the imported and skipped lines, this one is omitted entirely when the count is
        // zero.
        if (count > 0) {
            sb.append(pd.resources.getQuantityString(R.plurals.backup_import_too_large_skipped_kind, count, count))
            sb.append('\n')
        }
        val count1 = result.sourceOversizedSkipped
        if (count1 > 0) {
            sb.append(pd.getString(R.string.backup_import_source_oversized_skipped, count1))
            sb.append('\n')
        }
        if (includeClipboard) {
            sb.append(pd.getString(R.string.clipboard_import_media_restored, result.mediaFilesRestored))
            sb.append('\n')
        }
        // "unknown" is the sentinel for no source version, and it suppresses this line.
        if ("unknown" != result.sourceVersion) {
            sb.append(pd.getString(R.string.clipboard_import_source_version, result.sourceVersion))
            sb.append('\n')
        }
        val exportDate = result.exportDate
        if (exportDate != null) {
            sb.append(pd.getString(R.string.clipboard_import_export_date, exportDate))
            sb.append('\n')
        }
        sb.append('\n')
        // The clipboard variant needs both conditions: includeClipboard true with 0 media files
        // restored still gets the plain restart text.
        sb.append(pd.getString(if (includeClipboard && result.mediaFilesRestored > 0) R.string.backup_migration_restart_after_import_with_clipboard else R.string.backup_migration_restart_after_import))
        return sb.toString()
    }

    /**
     * Returns zero, one or two lines: unsupported kinds first, then dropped sections.
     */
    @JvmStatic
    fun buildSkippedMessage(skippedKinds: Set<BackupSections.SkippedKind>, droppedSections: Int, pd: ResourceStringProvider): List<String> =
        buildList {
            if (skippedKinds.isNotEmpty()) {
                // Filtering the enum entries, rather than iterating the set, lists kinds in
                // declaration order whatever the set's iteration order.
                val names = BackupSections.SkippedKind.entries
                    .filter { skippedKinds.contains(it) }
                    .joinToString(", ", transform = ImportMessageLambdas(0, pd))
                add(pd.getString(R.string.backup_import_unsupported_kinds, names))
            }
            if (droppedSections > 0) {
                add(pd.getString(R.string.backup_import_sections_not_user_storable, droppedSections))
            }
        }
}
