/*
 * Click handler that runs its three steps in a fixed order: updateFilterTint is called only after
 * the history view's filters are cleared, so it runs against the emptied set, and the dialog
 * closes last.
 */
package app.lorritec.keyboard;

import android.app.AlertDialog;
import android.view.View;

/** Clears all clipboard history filters, updates the panel and dismisses the dialog. */
public final class ClearFiltersClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final ClipboardHistoryView historyView;
    public final ClipboardPanelController panel;

    public ClearFiltersClickListener(ClipboardHistoryView historyView, ClipboardPanelController panel, AlertDialog dialog) {
        this.historyView = historyView;
        this.panel = panel;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        this.historyView.clearAllFilters();
        this.panel.updateFilterTint();
        this.dialog.dismiss();
    }
}
