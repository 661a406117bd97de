package app.settings.backup

import app.lorritec.keyboard.SettingsActivity
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The AI model import as the settings screen watches it (ObserveAiModelImportCoroutine): whether a model is
 * being fetched, the model imported, and the outcomes completed; [Tracker.currentCallback] is the step that shows
 * a completed outcome on the screen.
 */
object SettingsCallbacks2 {
    data class Phase(
        @JvmField val downloadProgress: Boolean,
        @JvmField val importedModel: Any?,
        @JvmField val status: List<Any?>,
    )

    class Tracker {
        @JvmField val state = MutableStateFlow(Phase(false, null, emptyList()))

        @Volatile @JvmField var callback: ((SettingsActivity) -> Any?)? = null

        fun currentCallback(): ((SettingsActivity) -> Any?)? = callback
    }

    @JvmField val tracker = Tracker()
}
