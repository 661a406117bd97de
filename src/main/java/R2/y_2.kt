package R2

import app.lorritec.keyboard.SettingsActivity
import app.settings.backup.resetBackupPolicy

/** A settings import is picked (UriPickHandler selector 0): e resets the backup policy before it starts. */
object y_2 {
    @JvmStatic
    fun e(activity: SettingsActivity) = activity.resetBackupPolicy()
}
