package app.lorritec.actions

import app.lorritec.keyboard.SettingsActivity

/** What the settings screen does once a GIF pack job has finished; [kind] 7: every pack was removed. */
class ActivityActions(private val kind: Int) : (SettingsActivity) -> Unit {
    override fun invoke(activity: SettingsActivity) {
        // The packs and the storage they took are gone
        activity.removeAllGifPacks()
    }
}
