/*
 * Attaches up to three controllers to a new keyboard view and its panel frames; each controller
 * may be null and is then skipped. For each one, state tied to an old view or frame is cleared
 * first when the reference differs, and only then are the new references stored. Rebinding the
 * same objects therefore keeps existing state. Last, the clipboard panel's height is recomputed
 * and its controller callbacks are pointed back at the size listener.
 */
package app.lorritec.keyboard;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import app.lorritec.keyboard.gif.GifGridManager;

import cylebex.DispatchLambda;

import voice.ActionInvoker;

public final class SuggestionViewBinder {
    public final PredictionController suggestionPanel;
    public final InputController keyboard;
    public final KeyboardSizeListener clipboardPanel;

    public SuggestionViewBinder(PredictionController suggestionPanel, InputController keyboard, KeyboardSizeListener clipboardPanel) {
        this.suggestionPanel = suggestionPanel;
        this.keyboard = keyboard;
        this.clipboardPanel = clipboardPanel;
    }

    public final void bind(KeyboardView imeView, ViewGroup container, FrameLayout suggestionsFrame, FrameLayout clipboardFrame, HorizontalScrollView clipboardScrollView, int clipboardSizeLabelResId, int clipboardCloseContentDescResId) {
        PredictionController coordinator = this.suggestionPanel;
        if (coordinator != null) {
            // Clearing happens only when the view actually changes, so the old view is cleared
            // before the new one is stored.
            if (coordinator.imeService != imeView) {
                coordinator.clearView();
            }
            coordinator.imeService = imeView;
        }
        InputController controller = this.keyboard;
        if (controller != null) {
            if (controller.keyboardView != imeView) {
                // On a view change, pending work is cancelled and both suggestion fields are
                // cleared. The strip is then refreshed with false, before the new view is
                // attached.
                controller.cancelPending();
                controller.pendingSuggestion = null;
                controller.inspectedSuggestion = null;
                controller.refreshStrip(false);
            }
            controller.keyboardView = imeView;
            // A null view is still stored, but the description and listeners are set only on a
            // real view.
            if (imeView != null) {
                imeView.setMoreSuggestionsDescription(controller.context.getString(2131823179));
                imeView.setVietlishActive(controller.service.isVietlishActive$LorriTec_release());
                imeView.setOnSuggestionInspectedListener(new MultiActionListener(4, controller.service.getInputSession()));
                imeView.setDragTrashEligibilityFilter(new TaskDispatcher(1, controller));
            }
        }
        KeyboardSizeListener sizeListener = this.clipboardPanel;
        if (sizeListener != null) {
            KeyboardSizeListener.AttachedPanel attachedPanel = sizeListener.attachedPanel;
            // The panel is detached when it sits in a different frame, or when none is attached
            // and the new frame is not null.
            if ((attachedPanel != null ? attachedPanel.frame : null) != clipboardFrame) {
                sizeListener.detachPanel();
            }
            if (sizeListener.suggestionsFrame != suggestionsFrame) {
                // The GIF grid belongs to the old suggestions frame, so it is released and dropped
                // when that frame changes.
                GifGridManager gifGridManager = sizeListener.gifGridManager;
                if (gifGridManager != null) {
                    gifGridManager.release();
                }
                sizeListener.gifGridManager = null;
            }
            sizeListener.container = container;
            sizeListener.suggestionsFrame = suggestionsFrame;
            sizeListener.clipboardFrame = clipboardFrame;
            sizeListener.clipboardScrollView = clipboardScrollView;
            sizeListener.labelResId = clipboardSizeLabelResId;
            // The height is measured before and after the close description changes, so the two
            // values can be compared.
            int m0 = sizeListener.computeHeight();
            sizeListener.closeDescResId = clipboardCloseContentDescResId;
            int m02 = sizeListener.computeHeight();
            // Re-apply the height only when the visible panel's size actually changed
            if (sizeListener.visible && m02 > 0 && m02 != m0) {
                // For example, with the panel visible, a height of 240 before and 260 after gives
                // applyHeight(260). If both are 240, or the panel is hidden, only relayout runs.
                sizeListener.applyHeight(m02);
            } else {
                sizeListener.relayout();
            }
            ActionInvoker actionInvoker = new ActionInvoker(10, sizeListener);
            ClipboardPanelController clipboardPanelController = sizeListener.clipboardController;
            // Fresh callbacks that point at this size listener are installed on every bind.
            clipboardPanelController.pendingState = actionInvoker;
            clipboardPanelController.onTagPanelOpened = new DispatchLambda(9, sizeListener);
        }
    }
}
