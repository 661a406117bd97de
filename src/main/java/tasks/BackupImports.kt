package tasks

import app.lorritec.keyboard.SettingsActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs an import's [work] off the main thread; the callback it returns, or [onError] with the
 * failure, then runs on the main thread with the activity.
 */
fun SettingsActivity.runBackupImport(
    work: suspend () -> (SettingsActivity) -> Unit,
    onError: (SettingsActivity, Throwable) -> Unit,
) {
    uiScope.launch {
        val report = try {
            withContext(Dispatchers.IO) { work() }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            onError(this@runBackupImport, e)
            return@launch
        }
        report(this@runBackupImport)
    }
}
