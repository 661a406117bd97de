/*
 * Click listener shared by two clipboard panel buttons, chosen by kind. Kind 0 steps the owner's
 * history view back one page, and any other kind clears its selection. Both paths read
 * owner.historyView at click time and do nothing when it is null.
 */
package app.lorritec.keyboard;

import android.view.View;

public final class ClipboardPageClickListener implements View.OnClickListener {
    public final int kind;
    public final ClipboardPanelController owner;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                ClipboardPanelController owner = this.owner;
                // Paging is skipped while the owner reports busy, but the clear-selection path has
                // no such check.
                if (!owner.isBusy()) {
                    ClipboardHistoryView historyView = owner.historyView;
                    if (historyView != null) {
                        historyView.previousPage();
                    }
                }
                break;
            }
            default: {
                ClipboardHistoryView historyView = this.owner.historyView;
                if (historyView != null) {
                    historyView.clearSelection();
                }
                break;
            }
        }
    }

    public ClipboardPageClickListener(int kind, ClipboardPanelController clipboardPanelController) {
        this.kind = kind;
        this.owner = clipboardPanelController;
    }
}
