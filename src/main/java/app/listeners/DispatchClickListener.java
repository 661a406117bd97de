/*
 * Six click actions are chosen by kind, each casting target to a different type. Kind 0 cancels a
 * RewritePanel action. Kind 1 hands the view to the clipboard edit pager binder. Kind 2 closes
 * emoji search. Kind 3 requests the next GIF page. Kind 4 runs a Function0. Any other kind
 * dismisses a Dismissable.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import dialogs.Dismissable;

import app.gif.NextPageContinuation;

import app.lorritec.keyboard.ClipboardHistoryView;
import app.lorritec.keyboard.EmojiPanelController;
import app.lorritec.keyboard.gif.GifGridManager;

import kotlin.jvm.functions.Function0;

public final class DispatchClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DispatchClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                {
                    ((RewritePanel) target).onOption.invoke(RewritePanel.Action.CancelAction.INSTANCE);
                    return;
                }
            case 1:
                ClipboardHistoryView.bindEditPager2((ClipboardHistoryView) target, view);
                return;
            case 2:
                {
                    EmojiPanelController controller = (EmojiPanelController) target;
                    // The pending flag and expanded state are cleared before the query is reset to
                    // "". The bar is hidden (8 is View.GONE) before buttons and layout are
                    // refreshed, so the refresh sees the closed state.
                    controller.setSearchPending(false);
                    controller.searchExpanded = false;
                    TextView searchText = controller.inputField;
                    if (searchText != null) {
                        searchText.setText("");
                    }
                    View searchView = controller.inputField;
                    if (searchView != null) {
                        searchView.clearFocus();
                    }
                    controller.applySearchQuery("");
                    View searchBar = controller.searchBar;
                    if (searchBar != null) {
                        searchBar.setVisibility(8);
                    }
                    controller.updateButtonStates();
                    controller.refreshLayout();
                    return;
                }
            case 3:
                {
                    GifGridManager manager = (GifGridManager) target;
                    // A null manager makes the click a no-op.
                    if (manager != null) {
                        int page = manager.currentPage;
                        // Load the next page of 100 while more results remain.
                        if ((page + 1) * 100 < manager.totalCount) {
                            page++;
                            // The incremented page is stored on the manager before the
                            // continuation is created and handed to p0.c_2.O.
                            manager.currentPage = page;
                            NextPageContinuation continuation = new NextPageContinuation(manager, null);
                            p0.c_2.O(manager.scope, null, continuation, 3);
                        }
                    }
                    return;
                }
            case 4:
                {
                    ((Function0) target).invoke();
                    return;
                }
            default:
                ((Dismissable) target).dismiss();
                return;
        }
    }

}
