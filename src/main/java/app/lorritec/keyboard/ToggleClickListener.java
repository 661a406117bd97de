/*
 * Click handler for the pager bar's next or previous button, chosen by the next flag.
 */
package app.lorritec.keyboard;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener {
    public final PagerBar bar;
    public final boolean next;

    public ToggleClickListener(PagerBar pagerBar, boolean z) {
        this.bar = pagerBar;
        this.next = z;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PagerBar.PagerState pagerState = this.bar.pagerState;
        // With no pager state yet, the click does nothing.
        if (pagerState == null) {
            return;
        }
        // A direction with no page to go to is ignored, so each callback runs only when hasNext or
        // hasPrevious is true.
        if (this.next) {
            if (pagerState.hasNext) {
                pagerState.onNext.invoke();
                return;
            }
            return;
        }
        if (pagerState.hasPrevious) {
            pagerState.onPrevious.invoke();
        }
    }
}
