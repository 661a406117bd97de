package app.settings.backup

import app.lorritec.keyboard.SettingsActivity

/** The settings jobs that run one at a time across the process. */
internal object SettingsJobs {
    /** Installs a GIF pack; its event is the action that shows the outcome on the settings screen. */
    val gifPackJob = ImportTracker<Any?, (SettingsActivity) -> Any?>()
}
