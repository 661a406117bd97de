package app.lorritec.keyboard

/** Closes the dictionary import's review (ActionSheetKt.DiffScaffold) once it is applied or dropped: the preview goes. */
class ImportConfirmAction(private val activity: SettingsActivity) : Function0<Unit> {
    override fun invoke() {
        activity.backupViewModel().importPreview.value = null
    }
}
