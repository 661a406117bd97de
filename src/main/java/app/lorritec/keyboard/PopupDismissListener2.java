package app.lorritec.keyboard;

import android.widget.PopupWindow;

/** Forgets the owner's active popup once that popup is dismissed. */
public final class PopupDismissListener2 implements PopupWindow.OnDismissListener {
    /**
     * The popup this listener was registered for, compared by reference on dismiss.
     */
    public final PopupWindow popup;
    public final KeyboardView owner;

    public PopupDismissListener2(KeyboardView owner, PopupWindow popup) {
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    public final void onDismiss() {
        // A newer popup may already have replaced this one.
        if (owner.activePopup == popup) {
            owner.activePopup = null;
        }
    }
}
