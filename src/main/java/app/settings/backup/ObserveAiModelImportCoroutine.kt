/*
 * Copies each state emitted by the tracker into the activity's AI-model import fields, and when a
 * status is present, passes the activity to the tracker's current callback.
 */
package app.settings.backup

import app.lorritec.keyboard.SettingsActivity

private class ObserveAiModelImportCoroutine(private val activity: SettingsActivity) {

    suspend fun run() {
        androidx.lifecycle.C_2.a(activity) {
            SettingsCallbacks2.tracker.state.collect { phase ->
                activity.aiModelImportBusy.value = phase.downloadProgress
                activity.aiModelImportStatus.value = phase.importedModel
                // This runs only when the status has a non-null first element, so an empty status
                // never triggers the callback.
                if (phase.status.firstOrNull() != null) {
                    SettingsCallbacks2.tracker.currentCallback()?.invoke(activity)
                }
            }
        }
    }
}
