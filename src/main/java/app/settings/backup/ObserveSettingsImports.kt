package app.settings.backup

import androidx.lifecycle.C_2
import app.lorritec.keyboard.SettingsActivity
import kotlinx.coroutines.launch

// Observes the backup, restore and GIF-pack operation states, syncing the backup and
// restore loading flags onto their view models and running the pending action
// whenever a state carries a result.
internal suspend fun observeSettingsImports(activity: SettingsActivity) {
    C_2.a(activity) {
        // collect suspends until its flow completes, so each flow gets its own launch; run in
        // sequence, later flows would wait on earlier ones.
        launch {
            SettingsCallbacks.backupState.flow.collect { state ->
                activity.backupViewModel.isLoading.value = state.isActive
                // The pending action runs only when the newest completed entry is non-null; an
                // empty list or a null entry only updates the loading flag.
                if (state.completed.lastOrNull() != null) {
                    SettingsCallbacks.backupState.finalize?.invoke(activity)
                }
            }
        }
        launch {
            SettingsCallbacks.restoreState.flow.collect { state ->
                activity.restoreViewModel.isRestoring.value = state.isActive
                if (state.completed.lastOrNull() != null) {
                    SettingsCallbacks.restoreState.finalize?.invoke(activity)
                }
            }
        }
        launch {
            // GIF states mirror no loading flag; only the pending action runs.
            SettingsCallbacks.gifPackState.flow.collect { state ->
                if (state.completed.lastOrNull() != null) {
                    SettingsCallbacks.gifPackState.finalize?.invoke(activity)
                }
            }
        }
        launch {
            SettingsCallbacks.gifRemovalState.flow.collect { state ->
                if (state.completed.lastOrNull() != null) {
                    SettingsCallbacks.gifRemovalState.finalize?.invoke(activity)
                }
            }
        }
    }
}
