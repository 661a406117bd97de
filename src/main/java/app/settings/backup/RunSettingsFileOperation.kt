package app.settings.backup

import app.lorritec.keyboard.SettingsActivity
import java.util.concurrent.CancellationException

// Runs one settings file operation. Its result, or the action built from its
// failure, becomes the outcome's action.
internal suspend fun runSettingsFileOperation(
    errorToDialog: (Exception) -> SettingsActivity.() -> Unit,
    op: suspend () -> (SettingsActivity.() -> Unit)?,
): ImportOutcomeResult<(SettingsActivity.() -> Unit)?> = try {
    // A null returned by op passes through as a null action.
    ImportOutcomeResult(null, op())
} catch (e: CancellationException) {
    // Rethrown so errorToDialog never sees cancellation.
    throw e
} catch (e: Exception) {
    ImportOutcomeResult(null, errorToDialog(e))
}
