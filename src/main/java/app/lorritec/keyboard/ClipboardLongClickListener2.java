package app.lorritec.keyboard;

import android.view.View;

/**
 * Long-click handler bound to one clipboard entry: outside edit mode it copies that entry to the
 * system clipboard through the history view.
 */
public final class ClipboardLongClickListener2 implements View.OnLongClickListener {
	public final ClipboardHistoryView clipboardHistory;
	public final ClipboardEntry entry;

	public ClipboardLongClickListener2(ClipboardHistoryView clipboardHistory, ClipboardEntry entry) {
		this.clipboardHistory = clipboardHistory;
		this.entry = entry;
	}

	@Override
	public final boolean onLongClick(View view) {
		ClipboardHistoryView clipboardHistory = this.clipboardHistory;
		if (!clipboardHistory.isEditing()) {
			clipboardHistory.copyEntryToSystemClipboard(this.entry);
		}

		// True is returned in edit mode as well, so the long click counts as consumed whether or
		// not anything was copied.
		return true;
	}
}
