package voice

import android.util.Log
import app.settings.backup.ExceptionDialogAction

/**
 * A merged callback of the compiled form; [kind] picks it. Kind 3 turns a failed settings import's apply
 * (BackupRestoreLauncher) into the import error dialog, after logging it.
 */
class ResultCallback @JvmOverloads constructor(private val kind: Int, private val target: Any? = null) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? = when (kind) {
        3 -> {
            val e = p as Exception
            Log.e("SettingsActivity", "Apply settings import failed", e)
            ExceptionDialogAction(e, 0)
        }
        else -> throw UnsupportedOperationException("ResultCallback kind $kind is not written yet")
    }
}
