package app.lorritec.actions

import app.lorritec.keyboard.SettingsActivity

/** What the settings screen does once a GIF pack job has finished; [kind] 3: one pack was removed. */
class ActivityNotices(private val kind: Int) : (SettingsActivity) -> Unit {
    override fun invoke(activity: SettingsActivity) {
        // The packs left and the storage they take are listed again
        val manager = activity.gifStorage
        activity.installedGifPacks.value = manager.database.value.listInstalledPacks()
        activity.gifPackStorageBytes.longValue = manager.totalBytes()
    }
}
