package actions

import app.lorritec.keyboard.SettingsActivity

/** A settings search result's action: opens the section of the setting [key]. */
class SettingsSearchAction(
    @JvmField val key: String,
    @JvmField val kind: Int,
    @JvmField val activity: SettingsActivity,
) : () -> Unit {
    override fun invoke() = activity.showSection(key)
}
