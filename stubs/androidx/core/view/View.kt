// Stand-in for androidx.core (view.isVisible, ViewCompat, AccessibilityDelegateCompat).
package androidx.core.view

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

inline var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) { visibility = if (value) View.VISIBLE else View.GONE }

open class AccessibilityDelegateCompat {
    open fun onInitializeAccessibilityNodeInfo(host: View, info: androidx.core.view.accessibility.AccessibilityNodeInfoCompat) {}
}

object ViewCompat {
    @JvmStatic
    fun setAccessibilityDelegate(v: View, delegate: AccessibilityDelegateCompat?) {
        // Only node-info setup reaches the delegate here, and other callbacks keep platform
        // defaults; ViewCompat forwards them all.
        v.accessibilityDelegate = if (delegate == null) null else object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                delegate.onInitializeAccessibilityNodeInfo(host, androidx.core.view.accessibility.AccessibilityNodeInfoCompat(info))
            }
        }
    }

    @JvmStatic
    fun setStateDescription(v: View, stateDescription: CharSequence?) {
        v.stateDescription = stateDescription
    }
}
