package app.lorritec.keyboard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

/**
 * "Private copy" in another app's text-selection menu (ACTION_PROCESS_TEXT): the selected text
 * goes into the clipboard history as a private clip, without touching the system clipboard.
 * ToolbarComponentController switches this component on and off.
 */
class PrivateCopyProcessTextActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = intent?.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT)?.toString()
        val stored = text != null && ClipboardHistoryService.getInstance(this).addClip(text, true)
        val prefs = getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE)
        if (stored && prefs.getBoolean("clipboard_private_copy_toast_enabled", true)) {
            Toast.makeText(this, R.string.clipboard_private_copy_saved, Toast.LENGTH_SHORT).show()
        }
        // The selection stays as it was in the other app: no text is handed back.
        setResult(RESULT_CANCELED)
        finish()
    }
}
