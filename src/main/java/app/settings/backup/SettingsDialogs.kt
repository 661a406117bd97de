package app.settings.backup

import app.lorritec.keyboard.SettingsActivity

/** The settings screen's dialogs. */
internal object SettingsDialogs {
    /** Tells under [title] that the job failed, with [message] formatted with the reason for [e]. */
    fun showError(activity: SettingsActivity, title: Int, message: Int, e: Exception) = activity.showImportFailure(title, message, e)
}
