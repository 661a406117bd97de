package app.lorritec.keyboard

import android.graphics.Rect
import android.view.View

/** Posted after the clip's edit field took focus (kind 0): the field's anchor is brought into view in the list. */
class ClipboardEditRunnable(private val historyView: ClipboardHistoryView, private val kind: Int, private val anchor: View?) : Runnable {
    override fun run() {
        val view = anchor ?: return
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), false)
    }
}
