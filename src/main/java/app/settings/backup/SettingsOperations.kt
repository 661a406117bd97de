package app.settings.backup

import app.lorritec.keyboard.SettingsActivity
import kotlinx.coroutines.launch

/**
 * The settings' file operations that are started with no screen at hand (a picked file's import or export, i4.C_2.v):
 * one at a time, like the other trackers; what each hands back runs on the settings screen ([observeSettingsOperations]).
 */
internal object SettingsOperations {
    @JvmField val fileOperations = ImportTracker<Any?, (SettingsActivity) -> Any?>()

    /** The settings screen opened last: the one that shows the outcomes. */
    @Volatile @JvmField var current: java.lang.ref.WeakReference<SettingsActivity>? = null

    /** Starts [op]; its action, or the one [errorToAction] makes of its failure, then runs on the settings screen. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun launch(op: Any, errorToAction: Any): Boolean {
        val block = op as suspend () -> (SettingsActivity.() -> Unit)?
        val onError = errorToAction as (Exception) -> SettingsActivity.() -> Unit
        return fileOperations.start({
            val outcome = runSettingsFileOperation(onError, block)
            ImportTracker.Outcome<Any?, (SettingsActivity) -> Any?>(null, outcome.second)
        }, null)
    }
}

/**
 * Runs on [activity], while it lives and is the settings screen opened last, what the settings' background operations
 * (files, language packs, GIF packs) hand back.
 */
@Suppress("UNCHECKED_CAST")
fun observeSettingsOperations(activity: SettingsActivity) {
    SettingsOperations.current = java.lang.ref.WeakReference(activity)
    val trackers = listOf<ImportTracker<*, *>>(SettingsOperations.fileOperations, ActionRegistry.thirdAction, SettingsJobs.gifPackJob)
    for (tracker in trackers) {
        activity.uiScope.launch {
            tracker.stateFlow.collect { state ->
                if (state.events.isNotEmpty() && SettingsOperations.current?.get() === activity) (tracker.takeEvent() as? (SettingsActivity) -> Any?)?.invoke(activity)
            }
        }
    }
}
