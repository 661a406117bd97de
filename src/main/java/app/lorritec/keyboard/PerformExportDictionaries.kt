/*
 * Runs the dictionary export off the calling dispatcher and turns the returned summary into a
 * toast. The toast has one result line followed by any lines for skipped sections, and the counts
 * are also logged. Cancellation is rethrown, while any other exception becomes a logged error and
 * a failure toast. The outer finally closes the activity on every path.
 */
package app.lorritec.keyboard

import android.net.Uri
import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Exports the user's custom and disabled words to [uri], shows the result
 * in a toast and finishes [activity], also when the export fails.
 */
internal class PerformExportDictionaries(
    private val activity: BackupRestoreActivity,
    private val uri: Uri,
) {
    /**
     * The nested try lets the inner block handle errors, while the outer finally still runs after
     * a rethrown cancellation.
     */
    suspend operator fun invoke() {
        try {
            try {
                val summary = computeExportDictionariesSummaryAdapter()

                // Lines for the sections that failed, shown below the result line.
                val skippedSuffix =
                    ClipboardImportMessages.buildSkippedMessage(
                        summary.failedSections,
                        0,
                        ResourceStringProvider(activity.resources),
                    )

                with(activity) {
                    // The result line comes first, then skippedSuffix, all joined with newlines
                    // into one toast.
                    showToast(
                        (listOf(
                            getString(
                                R.string.backup_restore_dictionaries_result_toast,
                                summary.customWordsCount,
                                summary.disabledWordsCount,
                            ),
                        ) + skippedSuffix).joinToString("\n"),
                    )
                }

                Log.i(
                    "BackupRestoreActivity",
                    "Dictionary export: ${summary.customWordsCount} custom + ${summary.disabledWordsCount} disabled across ${summary.languageCount} langs -> $uri",
                )
            } catch (e: CancellationException) {
                // Rethrowing keeps coroutine cancellation from being reported as a failed export,
                // and the outer finally still finishes the activity.
                throw e
            } catch (e: Exception) {
                // Any other exception, including one thrown while building the toast, ends up
                // here.
                Log.e("BackupRestoreActivity", "Dictionary export failed", e)
                with(activity) {
                    showToast(getString(R.string.backup_restore_dictionaries_export_failed, formatErrorMessage(e)))
                }
            }
        } finally {
            activity.finish()
        }
    }

    /**
     * Dispatchers.IO keeps the blocking write to uri off the caller's thread, and the summary or
     * exception comes back to invoke.
     */
    private suspend fun computeExportDictionariesSummaryAdapter(): BackupRestoreManager.DictionaryExportSummary =
        withContext(Dispatchers.IO) {
            activity.backupRestoreManager.exportDictionaries(uri)
        }
}
