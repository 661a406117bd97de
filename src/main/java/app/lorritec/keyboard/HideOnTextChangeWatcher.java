/*
 * Text watcher that hides the given view as soon as the watched text has changed.
 */
package app.lorritec.keyboard;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

public final class HideOnTextChangeWatcher implements TextWatcher {
    public final TextView textView;

    public HideOnTextChangeWatcher(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Visibility 8 is GONE, so the hidden view also gives up its layout space. Any edit,
        // including clearing the text, hides it, and nothing here makes it visible again.
        this.textView.setVisibility(8);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
