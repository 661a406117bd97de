/*
 * Routes a view's layout changes according to kind. Kind 0 forwards every coordinate to
 * EmojiGroupButtonsBar.onHostScrollChange, and any other kind reports to a KeyboardSizeListener.
 */
package app.lorritec.keyboard;

import android.view.View;

public final class LayoutChangeHandler implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    public LayoutChangeHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (this.kind) {
            case 0:
                EmojiGroupButtonsBar.onHostScrollChange((EmojiGroupButtonsBar) this.target, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                return;
            default:
                // Only react when the view's height changed
                if (bottom - top != oldBottom - oldTop) {
                    ((KeyboardSizeListener) this.target).onHeightChanged();
                }
                return;
        }
    }
}
