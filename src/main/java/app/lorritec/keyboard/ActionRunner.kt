package app.lorritec.keyboard

import android.app.Activity

/** An action on a screen's activity; kind 3 is the back arrow, which closes it. */
class ActionRunner(private val kind: Int, private val activity: Activity) : Y3.Function0<Unit> {
    override fun invoke() {
        if (kind == 3) activity.finish()
    }
}
