package app.lorritec.keyboard;

import android.widget.PopupWindow;

/**
 * Clears the keyboard's popup reference when this popup closes, but only if no newer popup has
 * replaced it.
 */
public final class PopupDismissListener3 implements PopupWindow.OnDismissListener {
    public final KeyboardView owner;
    public final PopupWindow dismissedWindow;

    public PopupDismissListener3(KeyboardView owner, PopupWindow dismissedWindow) {
        this.owner = owner;
        this.dismissedWindow = dismissedWindow;
    }

    @Override
    public final void onDismiss() {
        // Only forget the popup if it is still the one the keyboard tracks.
        if (owner.activePopup == dismissedWindow) {
            owner.activePopup = null;
        }
    }
}
