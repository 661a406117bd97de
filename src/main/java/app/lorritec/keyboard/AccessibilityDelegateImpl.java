/*
 * Accessibility delegate that sets a node's class name and checkable and checked flags from the
 * QuickSettingsTileLook its TileHolder currently returns.
 */
package app.lorritec.keyboard;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public final class AccessibilityDelegateImpl extends View.AccessibilityDelegate {

    public final QuickSettingsView.TileHolder holder;

    public AccessibilityDelegateImpl(
            QuickSettingsView.TileHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(
            View view, AccessibilityNodeInfo accessibilityNodeInfo) {
        // The base call runs first, so the node is already populated before its class name and
        // check flags are overridden below.
        super.onInitializeAccessibilityNodeInfo(
                view,
                accessibilityNodeInfo);
        QuickSettingsTileLook quickSettingsTileLook =
                this.holder.getLook();
        // Without a look, the node keeps only what the base call set.
        if (quickSettingsTileLook == null) {
            return;
        }
        accessibilityNodeInfo.setClassName(
                quickSettingsTileLook.semanticsRole);
        boolean z =
                quickSettingsTileLook.selected;
        accessibilityNodeInfo.setCheckable(z);
        // isChecked is applied only when selected is true; when selected is false the node is
        // marked not checkable and its checked flag is left untouched.
        if (z) {
            accessibilityNodeInfo.setChecked(
                    quickSettingsTileLook.isChecked);
        }
    }
}
