/*
 * Dismiss listener that clears the candidate view's active-popup reference when the popup it
 * watches closes.
 */
package app.lorritec.keyboard;

import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final CandidateView owner;
    public final PopupWindow popup;

    public PopupDismissListener(CandidateView owner, PopupWindow popup) {
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    public final void onDismiss() {
        CandidateView candidateView = this.owner;
        // The reference is cleared only if it still points to this popup. A newer popup that
        // replaced it stays recorded when the older one closes later.
        if (candidateView.activePopup == this.popup) {
            candidateView.activePopup = null;
        }
    }
}
