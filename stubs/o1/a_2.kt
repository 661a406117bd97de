// Stands in for androidx.core.view.AccessibilityDelegateCompat under its shortened name: e is the platform's
// default delegate, f is onInitializeAccessibilityNodeInfo with the node info as p1.f_2.
package o1

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

open class a_2 : AccessibilityDelegateCompat() {
    @JvmField val e: View.AccessibilityDelegate = View.AccessibilityDelegate()

    open fun f(host: View, info: p1.f_2) {
        e.onInitializeAccessibilityNodeInfo(host, info.a)
    }

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) = f(host, p1.f_2(info.unwrap()))
}
