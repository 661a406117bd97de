/*
 * Accessibility delegate for a KeyboardView that offers either an expand or a collapse action,
 * according to the view's current state, and carries out those two actions on it. Every other
 * action goes to the default handling.
 */
package app.lorritec.keyboard;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public final class ExpandableAccessibilityDelegate extends View.AccessibilityDelegate {
    public final KeyboardView keyboard;

    public ExpandableAccessibilityDelegate(KeyboardView keyboardView) {
        this.keyboard = keyboardView;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo accessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
        // Only one of the two actions is added per node, and the choice follows isExpanded each
        // time the node info is built.
        accessibilityNodeInfo.addAction(this.keyboard.isExpanded() ? AccessibilityNodeInfo.AccessibilityAction.ACTION_COLLAPSE : AccessibilityNodeInfo.AccessibilityAction.ACTION_EXPAND);
    }

    @Override
    public final boolean performAccessibilityAction(View view, int action, Bundle bundle) {
        KeyboardView keyboardView = this.keyboard;
        // 262144 is ACTION_EXPAND, 524288 is ACTION_COLLAPSE
        if (action != 262144) {
            if (action != 524288) {
                return super.performAccessibilityAction(view, action, bundle);
            }
            keyboardView.collapse();
            return true;
        }
        // Expand is still reported as handled when the view is already expanded, while collapse is
        // called without checking the state.
        if (!keyboardView.isExpanded()) {
            keyboardView.expand();
        }
        return true;
    }
}
