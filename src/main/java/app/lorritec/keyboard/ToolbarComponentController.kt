/*
 * Two independent helpers: one turns PrivateCopyProcessTextActivity on or off in the package
 * manager, the other uses keyboard status and a TileWindowSnapshot to choose whether the toolbar
 * shows, hides or asks to pick a keyboard.
 */
package app.lorritec.keyboard

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager

object ToolbarComponentController {

    @JvmField
    val curveControlPoints = floatArrayOf(0.4f, 0.0f, 0.2f, 1.0f)

    @JvmStatic
    fun setToolbarEnabled(
        context: Context,
        enabled: Boolean,
    ) {
        val pm = context.getPackageManager()
        val component = ComponentName(context, PrivateCopyProcessTextActivity::class.java)
        val targetState = if (enabled) {
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        } else {
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        }
        try {
            val currentState = pm.getComponentEnabledSetting(component)
            // A matching state returns without writing, while a DEFAULT state never equals the
            // target, so it is replaced by an explicit one.
            if (currentState == targetState) return
            pm.setComponentEnabledSetting(component, targetState, PackageManager.DONT_KILL_APP)
        } catch (e: Exception) {
            D1.v_2.f("Failed to reconcile private-copy toolbar component: ", e.message, "PrivateCopyPT")
        }
    }

    @JvmStatic
    fun resolveToolbarState(
        keyboardEnabled: Boolean,
        snapshot: TileWindowSnapshot?,
    ): ToolbarState {
        if (!keyboardEnabled || snapshot == null) return ToolbarState.PICK_KEYBOARD
        if (snapshot.windowVisible) return ToolbarState.HIDE

        val hiddenAge = snapshot.hiddenAgeMs ?: return ToolbarState.SHOW
        // Ages outside 0 to 10,000 ms inclusive, or a dismissal by the user, show the toolbar; for
        // example, 5,000 ms with no dismissal goes on to the editor check.
        if (hiddenAge !in HIDDEN_AGE
            || snapshot.dismissedByUser
        ) return ToolbarState.SHOW

        val editor = snapshot.lastEditor ?: return ToolbarState.SHOW
        val current = snapshot.current
        // Only a current app that is neither System UI nor the last editor shows the toolbar, and
        // a null current app hides it.
        if (current != null
            && current.packageName != SYSTEM_UI_PACKAGE
            && current.packageName != editor.packageName
        ) {
            return ToolbarState.SHOW
        }
        return ToolbarState.HIDE
    }

    private const val SYSTEM_UI_PACKAGE = "com.android.systemui"
    private val HIDDEN_AGE = 0L..10_000L
}
