/*
 * Handles a long press on one candidate cell of a PagerBar. It consumes the cell's stored key.
 * When the press counts, it passes the item id at that index to the bar's onLongPress callback,
 * and it resets the text view's press scaling only if the callback returns true.
 */
package app.lorritec.keyboard

import android.view.View
import android.widget.TextView

class CandidateLongClick(val pagerBar: PagerBar, val index: Int, val textView: TextView) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        val cellKeys = pagerBar.cellKeys
        val cell = index
        val cellKey = cellKeys[cell]
        // The key is cleared before the check, so the next long press on this cell reads -1 and is
        // always evaluated.
        cellKeys[cell] = -1L
        // A cell key that is still pending for another update means the press was already handled.
        if (cellKey < 0L || cellKey == pagerBar.updateCount) {
            var handled: Boolean
            // Indexes at or past itemCount return false.
            if (index < pagerBar.itemCount) {
                val itemId = pagerBar.itemIds[index]
                val onLongPress = pagerBar.onLongPress
                var accepted: Boolean
                if (onLongPress != null && onLongPress.invoke(itemId) as Boolean) {
                    accepted = true
                } else {
                    accepted = false
                }

                handled = accepted
                if (accepted) {
                    PressScaleTouchListener.reset(textView)
                    handled = accepted
                }
            } else {
                handled = false
            }

            return handled
        }
        return true
    }
}
