/*
 * Marks the host's accessibility node as selected when the view is activated. Otherwise it leaves
 * whatever selected state the default initialisation set.
 */
package app.listeners;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public final class SelectedAccessibilityDelegate extends View.AccessibilityDelegate {

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        // Expose activation as a "selected" state.
        if (host.isActivated()) {
            info.setSelected(true);
        }
    }

}
