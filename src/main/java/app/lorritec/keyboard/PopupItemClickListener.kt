package app.lorritec.keyboard

import android.view.View
import android.widget.PopupWindow

/**
 * Handles clicks that resolve menu item selections; the item is only selected
 * when the host still shows [value] at [index].
 */
internal class PopupItemClickListener(
    private val popup: PopupWindow,
    private val host: CandidateView,
    private val index: Int,
    private val value: String,
    private val tag: String,
    private val onSelect: (String) -> Unit,
) : View.OnClickListener {

    /**
     * The popup is dismissed on every click, whether or not the item is selected.
     */
    override fun onClick(view: View) {
        popup.dismiss()
        // Selection needs the host to still show value at index. A changed list or an index out of
        // range gives no selection.
        if (host.items.getOrNull(index) == value) {
            host.selectItem(index, value, tag, onSelect)
        }
    }
}
