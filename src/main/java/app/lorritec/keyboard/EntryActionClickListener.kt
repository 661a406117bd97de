/*
 * Runs one of three click actions chosen by kind. Kind 0 deletes the ClipboardHistoryView entry at
 * position, and kind 1 pins it unless the view is editing. Any other kind selects the PagerBar
 * item at position.
 */
package app.lorritec.keyboard

import android.view.View
import android.view.ViewGroup

class EntryActionClickListener(
    private val target: ViewGroup,
    private val position: Int,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> (target as ClipboardHistoryView).delete_entry(position)
            1 -> {
                val selfView = target as ClipboardHistoryView
                if (!selfView.isEditing) selfView.pin_entry(position)
            }
            else -> {
                val selfView = target as PagerBar
                val pending = selfView.cellKeys[position]
                // The cell's pending key is reset before the checks, so it is used only once. A
                // non-negative key that differs from updateCount drops the click, and so does a
                // position at or past itemCount.
                selfView.cellKeys[position] = -1L
                if (pending >= 0L && pending != selfView.updateCount) return
                if (position >= selfView.itemCount) return
                val key = selfView.itemIds[position]
                selfView.onSelect?.invoke(key)
            }
        }
    }
}
