package app.lorritec.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.widget.Toast
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.ml.SwipeMLData

/** A collected-data card's click: copies the trace as indented JSON to [clipboard] and says so on [owner]. */
class CopyTraceDataAction(
    private val data: SwipeMLData,
    private val clipboard: ClipboardManager,
    private val owner: SettingsActivity,
) : () -> Unit {
    override fun invoke() {
        clipboard.setPrimaryClip(ClipData.newPlainText("Swipe Trace", data.toJson().toString(2)))
        Toast.makeText(owner, owner.getString(R.string.collected_data_trace_copied), Toast.LENGTH_SHORT).show()
    }
}
