/*
 * Runs one of three click actions, chosen by kind, and casts target to the type that action needs.
 */
package app.lorritec.keyboard

import android.view.View
import android.widget.Toast

// Click handler for the clipboard panel and the swipe debug screen; [kind] picks the action.
internal class ActionClickListener2(
	private val kind: Int,
	private val target: Any,
) : View.OnClickListener {
	override fun onClick(view: View) {
		when (kind) {
			0 -> {
				// Kinds 0 and 1 need target to be a ClipboardPanelController; any other type
				// throws ClassCastException here.
				val controller = target as ClipboardPanelController
				controller.pendingState?.invoke()
			}
			1 -> {
				val controller = target as ClipboardPanelController
				controller.activeDialog?.let { dialog ->
					controller.activeDialog = null
					dialog.dismiss()
				}
				controller.resetPanel()
				controller.historyView?.endSelection()
			}
			else -> {
				// Any kind other than 0 or 1 needs target to be a SwipeDebugActivity.
				val activity = target as SwipeDebugActivity
				activity.logBuffer.setLength(0)
				activity.logOutput.text = activity.getString(R.string.debug_empty) + "\n"
				Toast.makeText(activity, R.string.debug_cleared, Toast.LENGTH_SHORT).show()
			}
		}
	}
}
