/*
 * Runs later to restore editing on one EditText of a ClipboardHistoryView: it applies the pending
 * selection and regains focus only while that EditText is still the view's active editing field.
 */
package app.lorritec.keyboard;

import android.view.View;
import android.widget.EditText;

public final class EditTextFocusRunnable implements Runnable {
    public final ClipboardHistoryView historyView;
    public final EditText editText;
    public final View anchor;

    public EditTextFocusRunnable(EditText editText, ClipboardHistoryView historyView, View anchor) {
        this.editText = editText;
        this.historyView = historyView;
        this.anchor = anchor;
    }

    @Override
    public final void run() {
        ClipboardHistoryView historyView = this.historyView;
        EditText activeEditText = historyView.getActiveEditingEditText();
        EditText selfEditText = this.editText;
        boolean stillEditing = selfEditText == activeEditText;
        if (stillEditing) {
            historyView.applyPendingEditSelection(selfEditText);
        }
        // Read again after applyPendingEditSelection instead of reusing stillEditing, so the focus
        // step follows whatever field is active now; if this one is still active but unfocused, it
        // takes focus and a ClipboardEditRunnable is queued on it.
        boolean stillEditingAfter = selfEditText == historyView.getActiveEditingEditText();
        if (stillEditingAfter && !selfEditText.isFocused()) {
            selfEditText.requestFocus();
            selfEditText.post(new ClipboardEditRunnable(historyView, 0, this.anchor));
        }
    }
}
