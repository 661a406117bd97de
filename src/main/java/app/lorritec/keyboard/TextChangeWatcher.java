/*
 * Text watcher that acts only after text changes, with the target chosen by kind. Kind 0 debounces
 * a dictionary search by 300 ms through the activity's handler, and any other kind passes the
 * query to the emoji panel at once. The before-change and on-change callbacks do nothing.
 */
package app.lorritec.keyboard;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

import decode.DeferredAction;

public final class TextChangeWatcher implements TextWatcher {
    public final int kind;
    public final Object target;

    public TextChangeWatcher(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        // A null editable, or a null string from it, becomes an empty query.
        String s = "";
        switch (this.kind) {
            case 0:
                if (editable != null) {
                    String s2 = editable.toString();
                    if (s2 != null) {
                        s = s2;
                    }
                }
                DictionaryManagerActivity dictionaryManagerActivity = (DictionaryManagerActivity) this.target;
                DeferredAction runnable = dictionaryManagerActivity.pendingSearch;
                Handler handler = dictionaryManagerActivity.searchHandler;
                // Cancelling the previous search means that typing "ab" quickly runs one search,
                // for "ab", 300 ms after the 'b'.
                if (runnable != null) {
                    handler.removeCallbacks(runnable);
                }
                // Debounce: run the search 300 ms after the last change
                DeferredAction runnable2 = new DeferredAction(dictionaryManagerActivity, 2, s);
                handler.postDelayed(runnable2, 300L);
                // The new task is stored so the next change can cancel it.
                dictionaryManagerActivity.pendingSearch = runnable2;
                return;
            default:
                if (editable != null) {
                    String s3 = editable.toString();
                    if (s3 != null) {
                        s = s3;
                    }
                }
                EmojiPanelController emojiPanelController = (EmojiPanelController) this.target;
                // The emoji search runs on every change, with no delay.
                emojiPanelController.applySearchQuery(s);
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.kind) {
            default:
                return;
        }
    }
}
