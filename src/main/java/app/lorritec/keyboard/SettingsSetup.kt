package app.lorritec.keyboard

/** Closes the settings import's review (ActionSheetKt.RestoreScaffold) once it is applied or dropped: the preview goes. */
class SettingsSetup(private val activity: SettingsActivity) : Y3.a_2<Unit> {
    override fun invoke() {
        activity.settingsViewModel().importPreview.value = null
    }
}
