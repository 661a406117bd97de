/*
 * Turns a click into one of two clipboard-history actions, chosen by the code fixed at
 * construction.
 */
package app.lorritec.keyboard;

import android.view.View;

public final class ClipboardClickListener implements View.OnClickListener {
    public final int action;
    public final ClipboardHistoryView receiver;

    public ClipboardClickListener(ClipboardHistoryView clipboardHistoryView, int i) {
        this.action = i;
        this.receiver = clipboardHistoryView;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        ClipboardHistoryView clipboardHistoryView = this.receiver;
        switch (i) {
            case 0:
                ClipboardHistoryView.bindEditPager2(clipboardHistoryView, view);
                return;
            // Code 0 opens the edit pager for the clicked view. Every other code, not just 1,
            // cancels the current edit.
            default:
                clipboardHistoryView.cancelEdit();
                return;
        }
    }
}
