/*
 * Reports the host view to accessibility services as checkable, with its checked state mirroring
 * View.isActivated, after the platform's default node setup.
 */
package app.listeners;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public final class CheckableAccessibilityDelegate extends View.AccessibilityDelegate {

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        // Expose activation as a checkable "checked" state.
        info.setCheckable(true);
        info.setChecked(host.isActivated());
    }

}
