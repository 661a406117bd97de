// Stand-in for Jetpack Compose's SemanticsPropertiesKt (androidx.compose.ui.semantics) under its shortened
// compiled-form name C0.y_2: the semantics that the compiled form sets on a receiver.
package C0

import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.selected

object y_2 {
    private fun r(receiver: C_2) = receiver as SemanticsPropertyReceiver

    /** onClick(label, action) */
    @JvmStatic
    fun c(receiver: C_2, label: String?, action: Function0<*>) = r(receiver).onClick(label) { action.invoke() as? Boolean ?: true }

    /** onClick(label, action) */
    @JvmStatic
    fun d(receiver: C_2, label: String?, action: Function0<*>) = r(receiver).onClick(label) { action.invoke() as? Boolean ?: true }

    /** heading() */
    @JvmStatic
    fun f(receiver: C_2) = r(receiver).heading()

    /** contentDescription = value */
    @JvmStatic
    fun g(receiver: C_2, value: String) {
        // The receiver's own contentDescription hides the extension property; its setter is this.
        r(receiver).values["contentDescription"] = value
    }

    /** disabled() */
    @JvmStatic
    fun h(receiver: C_2) = r(receiver).disabled()

    /** liveRegion = mode (0 polite, 1 assertive) */
    @JvmStatic
    fun i(receiver: C_2, mode: Int) {
        r(receiver).liveRegion = if (mode == 1) LiveRegionMode.Assertive else LiveRegionMode.Polite
    }

    /** selected = value */
    @JvmStatic
    fun j(receiver: C_2, value: Boolean) {
        r(receiver).selected = value
    }
}
