/*
 * Handles a click with one of three actions chosen by kind. Kind 0 sends a Binding's action to a
 * RepeatListener, and kind 1 passes a FileMetaEntry click to ClipboardHistoryView. Any other kind
 * runs a keyboard's two-tap confirmation: the first tap shows a prompt on the extra TextView and
 * starts a timeout, and the second tap accepts. target and extra are cast for each kind, so a pair
 * that does not match the kind throws ClassCastException on click.
 */
package app.listeners

import android.view.View
import android.widget.TextView
import app.lorritec.keyboard.ClipboardHistoryView
import app.lorritec.keyboard.ConfirmAccepted
import app.lorritec.keyboard.ConfirmIgnored
import app.lorritec.keyboard.ConfirmPrompt
import app.lorritec.keyboard.FileMetaEntry
import app.lorritec.keyboard.KeyboardView
import app.lorritec.keyboard.PendingConfirmation

class ClickActionHandler(
    private val target: Any,
    private val kind: Int,
    private val extra: Any,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val binding = extra as RepeatListener.Binding
                (target as RepeatListener).dispatch(binding.action, view = view)
            }
            1 -> ClipboardHistoryView.onEntryClick(target as ClipboardHistoryView, extra as FileMetaEntry, view)
            else -> {
                val keyboard = target as KeyboardView
                // Without a pending confirmation the click does nothing.
                val pending = keyboard.pendingConfirmation ?: return
                // First tap asks for confirmation, second tap confirms, later taps are ignored.
                val result = when (pending.state) {
                    PendingConfirmation.State.IDLE -> {
                        pending.state = PendingConfirmation.State.CONFIRMING
                        ConfirmPrompt(pending.text)
                    }
                    PendingConfirmation.State.CONFIRMING -> {
                        pending.state = PendingConfirmation.State.FINISHED
                        ConfirmAccepted
                    }
                    PendingConfirmation.State.FINISHED -> ConfirmIgnored
                }
                val handler = keyboard.handler
                val timeout = keyboard.confirmTimeout
                // Calling removeCallbacks before postDelayed keeps only one timeout queued, so
                // repeated prompts restart the 3000 ms wait instead of stacking.
                when (result) {
                    is ConfirmPrompt -> {
                        (extra as TextView).text = result.text
                        handler.removeCallbacks(timeout)
                        handler.postDelayed(timeout, 3000L)
                    }
                    // State is cleared and candidates emptied before onConfirmed runs, so the
                    // callback sees the keyboard outside confirmation mode.
                    ConfirmAccepted -> {
                        handler.removeCallbacks(timeout)
                        keyboard.pendingConfirmation = null
                        keyboard.isConfirming = false
                        keyboard.updateCandidates(emptyList(), emptyList())
                        pending.onConfirmed()
                    }
                    ConfirmIgnored -> {}
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
    }
}
