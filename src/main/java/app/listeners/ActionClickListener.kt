/*
 * Routes a view click to one of several actions, chosen by the integer kind given at construction.
 * Each kind casts target to the type it expects, so kind and target must be paired correctly or
 * the cast throws. The secondary constructor wraps a plain lambda as kind 4.
 */
package app.listeners

import android.view.View
import app.lorritec.keyboard.CandidateView
import app.lorritec.keyboard.ClipboardHistoryView
import app.lorritec.keyboard.EmojiPanelController
import app.lorritec.keyboard.HapticType
import app.lorritec.keyboard.SwipeDebugActivity
import app.lorritec.keyboard.gif.GifGridManager
import kotlinx.coroutines.launch

class ActionClickListener(val kind: Int, val target: Any?) : View.OnClickListener {

    constructor(action: () -> Unit) : this(4, action)

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val panel = target as RewritePanel
                panel.onHaptic(v, HapticType.UNDO_BOOMERANG)
                panel.onAction(RewritePanel.Action.UndoAction)
            }
            1 -> (target as ClipboardHistoryView).save_edit()
            2 -> (target as EmojiPanelController).pendingCallback?.invoke()
            // Steps back one GIF page only when the current page is above the first, then reloads
            // it in the manager's coroutine scope. A null target does nothing.
            3 -> (target as GifGridManager?)?.let { controller ->
                if (controller.currentPage > 0) {
                    controller.currentPage--
                    controller.scope.launch { controller.loadPage() }
                }
            }
            4 -> (target as () -> Unit).invoke()
            5 -> {
                val view = target as CandidateView
                if (view.isCandidateVisible) {
                    view.hideCandidates()
                    view.onDismissed?.invoke()
                }
            }
            else -> (target as SwipeDebugActivity).finish()
        }
    }
}
