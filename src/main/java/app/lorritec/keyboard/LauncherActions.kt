package app.lorritec.keyboard

/** The launcher's actions as the merged action classes run them (ActionThunk kind 0). */
object LauncherActions {
    /** Opens the settings at their privacy section. */
    @JvmStatic
    fun openPrivacySettings(activity: LauncherActivity): Any {
        activity.openPrivacySettings(activity)
        return Unit
    }
}
