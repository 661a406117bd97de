/*
 * Dispatches a click to one of four actions fixed by kind at construction, casting target to the
 * type that case expects. Kind 0 starts selection in a clipboard panel, kind 1 sends
 * SWITCH_BACK_GIF to a KeyboardSizeListener, kind 2 flips shift on a keyboard view, and any other
 * kind clears a search field. If the kind and target don't match, the cast throws
 * ClassCastException only when the view is clicked.
 */
package app.lorritec.keyboard;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

/** Click listener that dispatches on [kind] to one of several targets. */
public final class ClickDispatcher implements View.OnClickListener {

    // Store target as Object; each case casts appropriately.
    public final int    kind;
    /**
     * Its runtime type has to match kind, and nothing checks this when the listener is built.
     */
    public final Object target;

    public ClickDispatcher(int kind, Object target) {
        this.kind   = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                ClipboardPanelController controller = (ClipboardPanelController) target;
                // A click does nothing while the panel is already in selection mode or the
                // controller reports busy.
                if (!controller.selectionMode && !controller.isBusy()) {
                    app.clipboard.PendingDeletion.Reason reason = app.clipboard.PendingDeletion.Reason.TAB_SWITCH;
                    // Pending work is cancelled and the state reset even when historyView is null;
                    // only startSelection is skipped then.
                    controller.cancelPending();
                    controller.resetState();
                    ClipboardHistoryView p = controller.historyView;
                    if (p != null) p.startSelection();
                }
                return;
            }
            case 1: {
                KeyValue.Event bgEv = KeyValue.Event.SWITCH_BACK_GIF;
                ((KeyboardSizeListener) target).handleEvent(bgEv);
                return;
            }
            case 2: {
                KeyboardView view_ = (KeyboardView) target;
                // Read and clear the timed flag.
                TimedFlag ts = view_.timedShift;
                boolean wasActive;
                // With a timed flag present, pinned is always cleared, and shift turns on only if
                // it was neither pinned nor locked. For example, pinned true and unlocked gives
                // wasActive false, so releaseShift runs. Without a flag, shift simply toggles
                // against the lock state.
                if (ts != null) {
                    boolean wasCaps = view_.isShiftLocked();
                    wasActive = ts.pinned || wasCaps;
                    ts.pinned = false;
                    wasActive = !wasActive;
                } else {
                    boolean caps = view_.isShiftLocked();
                    wasActive = !caps;
                }
                if (wasActive) view_.activateShift();
                else           view_.releaseShift();
                return;
            }
            // Every kind other than 0, 1 and 2 lands here, and a null field i skips both the clear
            // and the ctrl.q() call.
            default: { // clearSearchField
                x3.e_2 ctrl = (x3.e_2) target;
                EditText field = ctrl.i;
                if (field != null) {
                    Editable text = field.getText();
                    if (text != null) text.clear();
                    ctrl.q();
                }
                return;
            }
        }
    }
}
