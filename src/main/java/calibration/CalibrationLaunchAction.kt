package calibration

import android.content.Context
import android.content.Intent

/** The settings row that opens the short-swipe calibration screen. */
class CalibrationLaunchAction(@JvmField val context: Context, @JvmField val kind: Int) : () -> Unit {
    override fun invoke() {
        context.startActivity(
            Intent().setClassName(context, "app.lorritec.keyboard.ShortSwipeCalibrationActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
