package app.lorritec.keyboard

import androidx.compose.runtime.MutableState

/** The launcher's onCreate actions under the name the shared lambdas call them by (the enable button, the settings link). */
object `LauncherActivity$onCreate$1$1` {
    /** The enable button: the prompt goes away and the gesture lab shows. */
    @JvmStatic
    fun runEnableAction(activity: LauncherActivity, gestureLabState: MutableState<Boolean>): Any? {
        activity.runEnableAction(activity, gestureLabState)
        return Unit
    }

    /** The setup card's close (onClose): the prompt resets and the keyboard settings open. */
    @JvmStatic
    @JvmName("invoke\$lambda\$2\$lambda\$0")
    fun runCloseAction(activity: LauncherActivity): Any? {
        activity.runCloseAction(activity)
        return Unit
    }

    /** The settings link: the app's settings open. */
    @JvmStatic
    fun openAppSettings(activity: LauncherActivity): Any? {
        activity.openAppSettings(activity)
        return Unit
    }
}
