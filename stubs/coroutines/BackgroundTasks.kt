// The compiled form's static helper coroutines.BackgroundTasks.launch (merged under a library package name): starts a
// settings file operation in the background; it hands on to app.settings.backup.SettingsOperations.launch, as i4.C_2.v.
package coroutines

object BackgroundTasks {
    /** Starts [op]; [errorToAction] makes the action shown for its failure. */
    @JvmStatic
    fun launch(op: Any, errorToAction: Any): Boolean = app.settings.backup.SettingsOperations.launch(op, errorToAction)
}
