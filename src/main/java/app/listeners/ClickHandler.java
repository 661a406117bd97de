/*
 * Four click actions are dispatched by kind, each casting target and argument to its own types.
 * Kind 0 reports a key press and then picks a RewriteMode on a RewritePanel. Kind 1 asks a
 * clipboard history view to open the tag panel for an entry. Kind 2 forwards a QuickSettingsAction
 * to its panel. Any other kind selects the GIF shown at a grid item's position.
 */
package app.listeners;

import android.view.View;

import app.gif.Gif;

import app.lorritec.keyboard.ClipboardEntry;
import app.lorritec.keyboard.ClipboardHistoryView;
import app.lorritec.keyboard.KeyboardTab;
import app.lorritec.keyboard.GifSelectionListener;
import app.lorritec.keyboard.HapticType;
import app.lorritec.keyboard.QuickSettingsAction;
import app.lorritec.keyboard.QuickSettingsView;
import app.lorritec.keyboard.gif.GifGridManager;
import app.lorritec.keyboard.gif.GifSelectedTask;

import app.vietnamese.RewriteMode;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * The parameter order is target, kind, argument, unlike the field order.
     */
    public ClickHandler(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                {
                    RewritePanel panel = (RewritePanel) target;
                    RewriteMode mode = (RewriteMode) this.argument;
                    panel.onKey.invoke(view, HapticType.KEY_PRESS);
                    panel.onOption.invoke(new RewritePanel.Action.PickMode(mode));
                    return;
                }
            case 1:
                {
                    ClipboardHistoryView historyView = (ClipboardHistoryView) target;
                    // While the history view is in editing mode, taps never open the tag panel.
                    if (!historyView.isEditing()) {
                        Function2<ClipboardEntry, KeyboardTab, Unit> onTagPanelRequested = historyView.getOnTagPanelRequested();
                        if (onTagPanelRequested != null) {
                            // The entry is paired with the tab that is current at click time, not
                            // the tab it was bound with.
                            onTagPanelRequested.invoke((ClipboardEntry) this.argument, historyView.currentTab);
                        }
                    }
                    return;
                }
            case 2:
                {
                    QuickSettingsView panel = (QuickSettingsView) target;
                    // With no action callback registered, the click is silently ignored.
                    kotlin.jvm.functions.Function1<QuickSettingsAction, Unit> onAction = panel.getActionRef();
                    if (onAction != null) {
                        onAction.invoke((QuickSettingsAction) this.argument);
                    }
                    return;
                }
            default:
                {
                    int position = ((GifGridManager.ItemHolder) target).getBindingAdapterPosition();
                    // -1 is RecyclerView.NO_POSITION, returned when the holder is no longer bound
                    // to an adapter item.
                    if (position != -1) {
                        GifGridManager manager = (GifGridManager) this.argument;
                        // getOrNull returns null for a position past the end of items, so a stale
                        // position is skipped instead of throwing.
                        Gif gif = CollectionsKt.getOrNull(manager.items, position);
                        if (gif != null) {
                            GifSelectedTask task = new GifSelectedTask(manager, gif, null);
                            // A GifSelectedTask is handed to p0.c_2.O with manager.scope before
                            // the selection listener is invoked.
                            p0.c_2.O(manager.scope, null, task, 3);
                            GifSelectionListener onGifSelected = manager.onGifSelected;
                            if (onGifSelected != null) {
                                onGifSelected.invoke(gif);
                            }
                        }
                    }
                    return;
                }
        }
    }

}
