/*
 * Callback that takes a CharSequence and, when its index equals the controller's spareCount, saves
 * it as the pending empty message and shows it in the empty-message view if that view exists.
 */
package app.lorritec.keyboard;

import android.view.View;
import android.widget.TextView;
import kotlin.jvm.functions.Function1;

public final class CandidateTextSetter implements Function1 {

    public final int index;
    public final ClipboardPanelController holder;

    public CandidateTextSetter(int index, ClipboardPanelController holder) {
        this.index = index;
        this.holder = holder;
    }

    @Override
    public final Object invoke(Object value) {
        CharSequence title = (CharSequence) value;
        ClipboardPanelController c = this.holder;
        int i = c.spareCount;
        // Any other index leaves the controller unchanged. A matching index stores the message
        // even when the view is still null.
        if (index == i) {
            c.pendingEmptyMessage = title;
            TextView empty = c.emptyMessageView;
            if (empty != null) {
                empty.setText(title);
                empty.setVisibility(View.VISIBLE);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
