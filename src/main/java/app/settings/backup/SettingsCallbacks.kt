package app.settings.backup

import app.lorritec.keyboard.SettingsActivity
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The settings screen's long file operations (backup, restore, GIF pack install and removal) as observeSettingsImports
 * watches them: each tracker's [OperationTracker.flow] says whether the operation runs and what it has completed, and
 * [OperationTracker.finalize] is the step that shows a completed outcome on the screen.
 */
object SettingsCallbacks {
    /** Whether an operation runs, and its completed outcomes, the newest last. */
    class OperationState(@JvmField val isActive: Boolean, @JvmField val completed: List<Any?>)

    class OperationTracker {
        @JvmField val flow = MutableStateFlow(OperationState(false, emptyList()))

        @Volatile @JvmField var finalize: ((SettingsActivity) -> Unit)? = null
    }

    @JvmField val backupState = OperationTracker()
    @JvmField val restoreState = OperationTracker()
    @JvmField val gifPackState = OperationTracker()
    @JvmField val gifRemovalState = OperationTracker()
}
