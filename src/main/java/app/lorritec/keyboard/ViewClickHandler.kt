/*
 * Handles clicks in two modes set by the action code: code 0 resets the dictionary manager's
 * search to an empty query with the first filter entry and reapplies the filter, and any other
 * code dismisses the target popup.
 */
package app.lorritec.keyboard

import android.view.View
import android.widget.PopupWindow

class ViewClickHandler(
    action: Int,
    target: Any,
) : View.OnClickListener {

    private val action: Int = action

    private val target: Any = target

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val activity = target as DictionaryManagerActivity
                activity.searchInput.setText("")
                activity.filterSpinner.setSelection(0)
                activity.currentQuery = ""
                activity.applyFilter("")
            }
            else -> dismissPopup(v)
        }
    }

    private fun dismissPopup(view: View) {
        val popup = target as PopupWindow
        popup.dismiss()
    }
}
