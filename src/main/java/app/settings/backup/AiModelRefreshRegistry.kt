@file:JvmName("AiModelRefreshRegistry")

package app.settings.backup

import android.util.Log
import app.brain.AiModelCatalogReader
import app.brain.ManifestStatus
import app.lorritec.keyboard.SettingsActivity
import app.lexicon.RefreshLimiter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@JvmField internal val refreshLimiter = RefreshLimiter(3)

/**
 * Latest refresh generation per [SettingsActivity]; a refresh only updates the activity while it
 * is still the latest one started for it.
 */
internal val activityRegistry = TimedWeakMap<SettingsActivity>()

/**
 * Reads the current AI-model catalog in the background and updates the supplied activity's
 * AI-model UI state.
 */
fun refreshAiModelsState(activity: SettingsActivity) {
    // The catalog is read with the application context.
    val appCtx = activity.applicationContext
    // Each refresh takes a new generation, so an older refresh that finishes late is ignored.
    val generation = ++activityRegistry.lastAccessTime
    activityRegistry.timestamps[activity] = generation
    C3.b_2.n(activity).launch {
        // The catalog read is moved to Dispatchers.IO; the assignments below run back in the
        // launching scope's context.
        val state = withContext(Dispatchers.IO) { AiModelCatalogReader(appCtx).readSnapshot() }
        // A later refresh for this activity overwrote the generation, so this stale result is
        // dropped without touching the UI.
        if (activityRegistry.timestamps[activity] != generation) return@launch
        // Health only chooses a log line; all three outcomes fall through to the assignments
        // below.
        when (state.health) {
            ManifestStatus.OK -> Unit
            ManifestStatus.RECOVERED -> Log.w(
                "SettingsAiModels",
                "AI model manifest was unreadable; rebuilt from verified model files"
            )
            ManifestStatus.UNREADABLE ->
                Log.w("SettingsAiModels", "AI model catalog unreadable")
        }
        activity.aiModels.value = state.models
        activity.activeAiModelId.value = state.activeModelId
        activity.aiModelCatalogHealth.value = state.health
    }
}
