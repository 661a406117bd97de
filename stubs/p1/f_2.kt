// Stands in for androidx.core.view.accessibility.AccessibilityNodeInfoCompat under its shortened name:
// a is the wrapped platform node info, p is setStateDescription.
package p1

import android.view.accessibility.AccessibilityNodeInfo

class f_2(@JvmField val a: AccessibilityNodeInfo) {
    fun p(stateDescription: CharSequence?) {
        a.stateDescription = stateDescription
    }
}
