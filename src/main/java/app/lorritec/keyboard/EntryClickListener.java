/*
 * Click listener whose kind picks the target: kind 0 pastes the clipboard entry at position unless
 * the view is editing, and any other kind forwards the position and clicked view to
 * EmojiGroupButtonsBar.onGroupClick.
 */
package app.lorritec.keyboard;

import android.view.View;
import android.view.ViewGroup;

public final class EntryClickListener implements View.OnClickListener {
    public final int kind;
    public final ViewGroup container;
    public final int position;

    /**
     * Arguments come as container, position, kind. Kind 0 needs a ClipboardHistoryView container
     * and other kinds an EmojiGroupButtonsBar, or the cast in onClick throws.
     */
    public EntryClickListener(ViewGroup viewGroup, int position, int kind) {
        this.kind = kind;
        this.container = viewGroup;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ClipboardHistoryView clipboardHistoryView = (ClipboardHistoryView) this.container;
                if (!clipboardHistoryView.isEditing()) {
                    clipboardHistoryView.paste_entry(this.position);
                    return;
                }
                return;
            default:
                EmojiGroupButtonsBar.onGroupClick((EmojiGroupButtonsBar) this.container, this.position, view);
                return;
        }
    }
}
