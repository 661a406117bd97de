package app.support

import app.lorritec.keyboard.SettingsActivity

/** Readies the settings screen before an import's summary shows over it. */
object ActivitySupport {
    /** The screen reads the settings again, so it shows what the import applied. */
    @JvmStatic
    fun prepare(activity: SettingsActivity) = activity.reloadPreferences()
}
