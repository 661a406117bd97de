/*
 * Routes a view click to an action chosen by the integer kind, casting target to the type that
 * kind expects. The secondary constructor wraps a lambda as kind 2, and kinds 1 and 2 both just
 * invoke a lambda. Any kind other than 0 to 3 invokes target as an ActionInvoker.
 */
package app.listeners

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.os.PersistableBundle
import android.view.View
import android.widget.Toast
import app.lorritec.keyboard.HapticType
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SwipeDebugActivity
import voice.ActionInvoker

class CopyClickListener(val kind: Int, val target: Any) : View.OnClickListener {

    constructor(action: () -> Unit) : this(2, action)

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val panel = target as RewritePanel
                panel.onHaptic(v, HapticType.POPOVER_COMMIT)
                panel.onAction(RewritePanel.Action.ApplyAction)
            }
            1 -> (target as () -> Unit).invoke()
            2 -> (target as () -> Unit).invoke()
            3 -> {
                // swipe debug copy logs: mark sensitive so it stays out of the clipboard preview
                val activity = target as SwipeDebugActivity
                val cm = activity.getSystemService("clipboard") as ClipboardManager
                val data = ClipData.newPlainText("Swipe Debug Logs", activity.logs.toString())
                // The sensitive flag lives in the clip description's extras, so it must be set
                // before setPrimaryClip hands the clip over.
                data.description.extras = PersistableBundle().apply {
                    putBoolean(ClipDescription.EXTRA_IS_SENSITIVE, true)
                }
                cm.setPrimaryClip(data)
                Toast.makeText(activity, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show()
            }
            else -> (target as ActionInvoker).invoke()
        }
    }
}
