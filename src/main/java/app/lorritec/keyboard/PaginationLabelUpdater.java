/*
 * Callback that refreshes the clipboard pager's header, footer label and page arrows. It takes a
 * visibility flag and two page numbers. Each view is null-checked, so the call is harmless before
 * the views exist.
 */
package app.lorritec.keyboard;

import android.view.View;
import android.widget.TextView;
import kotlin.jvm.functions.Function3;

public final class PaginationLabelUpdater implements Function3 {
    public final ClipboardPanelController pager;

    public PaginationLabelUpdater(ClipboardPanelController clipboardPanelController) {
        this.pager = clipboardPanelController;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        boolean z = (Boolean) obj;
        int intValue = ((Integer) obj2).intValue();
        int intValue2 = ((Integer) obj3).intValue();
        View view = this.pager.listHeader;
        if (view != null) {
            // The header is VISIBLE (0) only when the flag is true and tag mode is off; otherwise
            // it is GONE (8).
            view.setVisibility(z && !this.pager.tagModeActive ? 0 : 8);
        }
        TextView textView = this.pager.footerLabel;
        if (textView != null) {
            // Both numbers are formatted into the footer string resource in the order received.
            textView.setText(this.pager.context.getString(2131822848, Integer.valueOf(intValue), Integer.valueOf(intValue2)));
        }
        // Dim the page arrows when there is no page in that direction
        View view2 = this.pager.actionLabelStart;
        if (view2 != null) {
            ClipboardHistoryView clipboardHistoryView = this.pager.historyView;
            // A missing historyView also dims the arrow to 0.3.
            view2.setAlpha(clipboardHistoryView != null && clipboardHistoryView.hasPreviousPage() ? 1.0f : 0.3f);
        }
        View view3 = this.pager.actionLabelEnd;
        if (view3 != null) {
            ClipboardHistoryView clipboardHistoryView2 = this.pager.historyView;
            // Same rule for the forward arrow: full opacity only when a next page exists.
            view3.setAlpha(clipboardHistoryView2 != null && clipboardHistoryView2.hasNextPage() ? 1.0f : 0.3f);
        }
        return kotlin.Unit.INSTANCE;
    }
}
