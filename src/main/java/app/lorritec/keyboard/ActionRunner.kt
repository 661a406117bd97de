package app.lorritec.keyboard

import android.app.Activity

/** An action on a screen's activity; kind 3 is the back arrow, which closes it. Its result is read as a value (TextCursorCache's editorProvider). */
class ActionRunner(private val kind: Int, private val activity: Activity) : Function0<Any?> {
    override fun invoke(): Any? {
        if (kind == 3) activity.finish()
        return Unit
    }
}
