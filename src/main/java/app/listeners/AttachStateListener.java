/*
 * Only detachment does anything here: the owning ChooserBar is hidden and its posted runnable is
 * removed from the anchor view, so it cannot run after detachment.
 */
package app.listeners;

import android.view.View;

public final class AttachStateListener implements View.OnAttachStateChangeListener {
    public final ChooserBar owner;

    public AttachStateListener(ChooserBar owner) {
        this.owner = owner;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Nothing to do.
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        ChooserBar owner = this.owner;
        owner.hide();
        owner.anchorView.removeCallbacks(owner.postRunnable);
    }

}
