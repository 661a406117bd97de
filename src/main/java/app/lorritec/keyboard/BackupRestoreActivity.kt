package app.lorritec.keyboard

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import kotlinx.coroutines.launch

/**
 * Runs one import or export without a screen: the intent's [EXTRA_MODE] names the job and its
 * data is the file's uri. Each job reports its result in a toast and finishes the activity.
 */
class BackupRestoreActivity : ComponentActivity() {

    val backupRestoreManager by lazy { BackupRestoreManager(this) }

    val prefs: SharedPreferences
        get() = DirectBootAwarePreferences.get_shared_preferences(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = intent?.data
        if (uri == null) {
            finish()
            return
        }
        val mode = intent.getStringExtra(EXTRA_MODE)
        C3.b_2.n(this).launch {
            when (mode) {
                "export" -> ExportCoroutine(this@BackupRestoreActivity, uri).run()
                "import" -> ImportHeadlessCoroutine(this@BackupRestoreActivity, uri).run()
                                "import_clipboard" -> runClipboardImportTask(uri)
                "export_clipboard" -> exportClipboardCoroutine(this@BackupRestoreActivity, uri)
                "export_dictionaries" -> PerformExportDictionaries(this@BackupRestoreActivity, uri)()
                "import_dictionaries" -> ImportDictionariesCoroutine(this@BackupRestoreActivity, uri).invokeSuspend()
                else -> finish()
            }
        }
    }

    /** The error's message for the user, or its class name when it has none. */
    fun describeError(e: Throwable): String = e.message?.takeIf { it.isNotBlank() } ?: e.javaClass.simpleName

    fun formatErrorMessage(e: Throwable): String = describeError(e)

    fun showMessage(message: String) = showMessage(this, message)

    fun showToast(message: String) = showMessage(this, message)

    companion object {
        const val EXTRA_MODE = "mode"

        @JvmStatic
        fun showMessage(context: Context, message: String) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }

        @JvmStatic
        fun showStatus(context: Context, message: String) = showMessage(context, message)
    }
}
