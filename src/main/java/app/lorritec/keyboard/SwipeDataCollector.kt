package app.lorritec.keyboard

import android.content.Context
import app.lorritec.keyboard.ml.CaptureSessionGuard
import app.lorritec.keyboard.ml.SwipeMLData
import app.lorritec.keyboard.ml.SwipeMLDataStore

/**
 * Keeps a swipe's trace with the word committed for it, when the field still allows capture at the
 * time of writing.
 */
class SwipeDataCollector(private val context: Context) {
    /** Where the kept traces are stored. */
    @JvmField val dataSource = java.util.function.Supplier { SwipeMLDataStore.getInstance(context) }

    /** Stores [swipeData] labelled with [selectedSurface]; [onStored] gets its trace id. */
    fun collectSwipe(
        selectedSurface: String,
        swipeData: SwipeMLData,
        traceStore: SwipeMLDataStore?,
        captureGuard: CaptureSessionGuard,
        expectedToken: CaptureSessionGuard.CaptureToken,
        isPasswordField: Boolean,
        allowPersonalizedLearning: Boolean,
        allowLearning: Boolean,
        commitSource: String,
        onStored: (String) -> Unit,
    ): Boolean {
        val store = traceStore ?: return false
        val allowed = { captureGuard.canCommitWrite(expectedToken, isPasswordField, allowPersonalizedLearning, allowLearning) }
        if (!allowed()) return false
        val labelled = swipeData.copyWith(selectedSurface = selectedSurface).also { it.setCommitSource(commitSource) }
        store.storeSwipeData(labelled, allowed)
        onStored(labelled.traceId)
        flush(PrivacyManager.getInstance(context), store)
        return true
    }

    /**
     * Stores [swipeData] labelled with [selectedSurface] while [allowed] holds (checked again when
     * the store writes); [onStored] gets its trace id (SwipeCommitHandler's pick of an alternative).
     */
    fun captureSwipe(
        selectedSurface: String,
        swipeData: SwipeMLData?,
        store: SwipeMLDataStore,
        onStored: (String) -> Any?,
        allowed: () -> Any?,
    ): Boolean {
        val data = swipeData ?: return false
        if (allowed() != true) return false
        val labelled = data.copyWith(selectedSurface = selectedSurface)
        store.storeSwipeData(labelled) { allowed() == true }
        onStored(labelled.traceId)
        flush(PrivacyManager.getInstance(context), store)
        return true
    }

    companion object {
        /** Drops the kept traces older than the user's retention period (90 days unless set). */
        @JvmStatic
        fun flush(privacyManager: PrivacyManager, store: SwipeMLDataStore) {
            store.pruneOlderThan(privacyManager.prefs.getInt("data_retention_days", 90))
        }
    }
}
