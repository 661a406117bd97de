package R2

import app.lorritec.keyboard.SettingsActivity
import app.settings.backup.resetBackupPolicy

/** A settings import is picked (UriPickHandler selector 0): resetBackupPolicy resets the backup policy before it starts. */
object SettingsImportPicked {
    @JvmStatic
    fun resetBackupPolicy(activity: SettingsActivity) = activity.resetBackupPolicy()
}
