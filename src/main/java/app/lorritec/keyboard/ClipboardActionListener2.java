/*
 * Dispatches a click to one of three clipboard-panel actions chosen by the integer action code.
 * Code 0 advances the history view a page, code 1 toggles regex search and syncs the search icon
 * and text dimming, and any other code asks for confirmation before deleting the current selection
 * snapshot. Each branch does nothing when the panel's history view is null.
 */
package app.lorritec.keyboard;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

public final class ClipboardActionListener2 implements View.OnClickListener {
    public final ClipboardPanelController clipboardPanel;
    /**
     * Branch selector: 0 pages, 1 toggles regex, every other value takes the delete-confirmation
     * path.
     */
    public final int action;

    public ClipboardActionListener2(int action, ClipboardPanelController clipboardPanel) {
        this.action = action;
        this.clipboardPanel = clipboardPanel;
    }

    @Override
    public void onClick(View view) {
        switch (this.action) {
            case 0:
                // Paging is ignored while history editing is active.
                if (!clipboardPanel.isEditingHistory()) {
                    ClipboardHistoryView historyView = clipboardPanel.historyView;
                    if (historyView != null) {
                        historyView.nextPage();
                    }
                }
                break;
            case 1:
                // Regex toggling is additionally blocked while tag mode is active on the panel.
                if (!clipboardPanel.isEditingHistory() && !clipboardPanel.tagModeActive) {
                    ClipboardHistoryView historyView = clipboardPanel.historyView;
                    if (historyView != null) {
                        // z is the new regex state, the inverse of the current one, and the same
                        // value drives both the view and the icon alpha so they cannot disagree.
                        boolean z = !historyView.isRegexMode();
                        historyView.setRegexMode(z);
                        clipboardPanel.setSearchIconAlpha(z);
                        // Read after setRegexMode, so the dimming reflects the error state under
                        // the mode just set.
                        clipboardPanel.setSearchTextDimmed(historyView.hasRegexError());
                    }
                }
                break;
            default:
                if (clipboardPanel.canOpenTagPanel()) {
                    ClipboardHistoryView historyView = clipboardPanel.historyView;
                    if (historyView != null) {
                        SelectionSnapshot snapshot = historyView.selectionSnapshot();
                        if (snapshot == null) {
                            // A null snapshot ends the click without showing any dialog.
                            break;
                        }
                        ArrayList<ClipboardEntry> arrayList = snapshot.entries;
                        // The entry count feeds both the plural title and the
                        // DeleteSnapshotAction.
                        int size = arrayList.size();
                        Context context = clipboardPanel.context;
                        String quantityString = context.getResources().getQuantityString(2131689495, size, Integer.valueOf(size));
                        String strTabTitle = clipboardPanel.tabTitle(snapshot.tab);
                        long totalBytes = 0;
                        // Sizes are summed as a long, so three entries of 100, 200 and 50 bytes
                        // give 350, which formatShortFileSize renders into the dialog message.
                        for (Iterator<ClipboardEntry> it = arrayList.iterator(); it.hasNext();) {
                            totalBytes += it.next().sizeBytes;
                        }
                        // The deletion is packaged as a DeleteSnapshotAction handed to the dialog
                        // rather than performed here.
                        clipboardPanel.showConfirmDialog(view, quantityString, context.getString(2131821031, strTabTitle, Formatter.formatShortFileSize(context, totalBytes)), 2131821028, new DeleteSnapshotAction(clipboardPanel, historyView, snapshot, size));
                    }
                }
                break;
        }
    }
}
