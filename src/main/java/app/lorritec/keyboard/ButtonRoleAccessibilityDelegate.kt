package app.lorritec.keyboard

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/** Reports the host view to accessibility services as a button. */
internal class ButtonRoleAccessibilityDelegate : AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        // The default node info is kept and only the class name is replaced, so services announce
        // the view as a button.
        info.setClassName("android.widget.Button")
    }
}
