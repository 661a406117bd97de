package O2

import android.app.Activity
import android.os.Build
import android.view.View

/** Window set-up shared by the app's screens. */
object ScreenScaffold {
    /** Light or dark system bars to match the app's appearance. */
    @JvmStatic
    fun configureWindow(activity: Activity, isDark: Boolean) {
        val decor = activity.window.decorView
        @Suppress("DEPRECATION")
        decor.systemUiVisibility = if (isDark) 0 else View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
            (if (Build.VERSION.SDK_INT >= 26) View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR else 0)
    }
}
