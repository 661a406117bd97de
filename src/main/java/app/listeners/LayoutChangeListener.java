package app.listeners;

import android.view.View;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final ChooserBar owner;

    public LayoutChangeListener(ChooserBar owner) {
        this.owner = owner;
    }

    /**
     * Resets the owner after a layout change.
     */
    @Override
    public final void onLayoutChange(
            View v,
            int left,
            int top,
            int right,
            int bottom,
            int oldLeft,
            int oldTop,
            int oldRight,
            int oldBottom
    ) {
        ChooserBar owner = this.owner;
        if (owner.anchorView.isInLayout()) {
            View anchorView = owner.anchorView;
            PostRunnable postRunnable = owner.postRunnable;
            // A layout pass is in progress; reset after the pass so we never re-enter it.
            anchorView.removeCallbacks(postRunnable);
            anchorView.post(postRunnable);
        } else {
            // Outside a layout pass the reset runs at once.
            owner.reset();
        }
    }

}
