// Stand-in for androidx.core (view.accessibility.AccessibilityNodeInfoCompat): wraps the platform node info.
package androidx.core.view.accessibility

import android.view.accessibility.AccessibilityNodeInfo

/**
 * Only a few node-info members here; the library exposes far more.
 */
class AccessibilityNodeInfoCompat(private val info: AccessibilityNodeInfo) {
    fun unwrap(): AccessibilityNodeInfo = info
    fun setClassName(className: CharSequence?) { info.className = className }
    fun setStateDescription(description: CharSequence?) { info.stateDescription = description }
    fun setContentDescription(description: CharSequence?) { info.contentDescription = description }
}
