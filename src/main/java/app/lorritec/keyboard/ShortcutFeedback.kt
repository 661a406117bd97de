package app.lorritec.keyboard

import android.view.View

/** Once the edit field has focus, the edit controls are scrolled into view. */
internal fun expandedKeyboardAtLastHiddenIme(view: View, owner: ClipboardHistoryView) {
    owner.revealEditControls(view)
}
