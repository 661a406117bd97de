package handlers

import android.content.Context
import android.content.Intent

/** A settings row's click that starts one of the app's screens from [context]; kind 2 is the theme manager. */
class ContextLaunchAction(@JvmField val kind: Int, @JvmField val context: Context) : () -> Unit {
    override fun invoke() {
        val screen = when (kind) {
            2 -> "ThemeSettingsActivity"
            else -> "LauncherActivity"
        }
        context.startActivity(
            Intent().setClassName(context, "app.lorritec.keyboard.$screen").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
