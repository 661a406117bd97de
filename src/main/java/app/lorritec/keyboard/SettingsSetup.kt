package app.lorritec.keyboard

/** Closes the settings import's review (ActionSheetKt.RestoreScaffold) once it is applied or dropped: the preview goes. */
class SettingsSetup(private val activity: SettingsActivity) : Function0<Unit> {
    override fun invoke() {
        activity.settingsViewModel().importPreview.value = null
    }
}
