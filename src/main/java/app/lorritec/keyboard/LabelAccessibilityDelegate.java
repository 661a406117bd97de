/*
 * Fills the node info with the standard view data first, then passes the host's height label to
 * info.p, skipping that when the label is null.
 */
package app.lorritec.keyboard;

import android.view.View;

public final class LabelAccessibilityDelegate extends o1.a_2 {
    public final QuickSettingsView host;

    public LabelAccessibilityDelegate(QuickSettingsView host) {
        super();
        this.host = host;
    }

    @Override
    public final void f(View view, p1.f_2 info) {
        e.onInitializeAccessibilityNodeInfo(view, info.a);
        String str = this.host.getHeightLabel();
        if (str != null) {
            info.p(str);
        }
    }
}
