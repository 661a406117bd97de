/*
 * Makes accessibility services treat a plain view as a button, by replacing the class name in the
 * node the framework fills in.
 */
package app.lorritec.keyboard;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;


public final class AccessibilityButtonDelegate extends View.AccessibilityDelegate {
    @Override // android.view.View.AccessibilityDelegate
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo accessibilityNodeInfo) {
        // The default setup runs first, so the class name set next overwrites the one it reports.
        super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
        accessibilityNodeInfo.setClassName("android.widget.Button");
    }
}
