package keyactions

import android.content.Context
import android.content.Intent

/** The settings row that opens the per-key actions screen, where each key's swipe actions are set. */
class PerKeyActionsHandler(@JvmField val kind: Int, @JvmField val context: Context) : () -> Unit {
    override fun invoke() {
        context.startActivity(
            Intent().setClassName(context, "app.lorritec.keyboard.ShortSwipeCustomizationActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
