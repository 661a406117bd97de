package app.lorritec.keyboard

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The practice beats done so far, one bit each, kept in device-protected storage. */
class PracticeProgressStore(context: Context) {
    private val state = MutableStateFlow(read(context))
    val completedMask: StateFlow<Int> = state

    private val appContext = context.applicationContext

    /** Adds [bits] to the stored mask and returns the new mask. */
    fun markCompleted(bits: Int): Int {
        val mask = (state.value or bits) and 7
        try {
            prefs(appContext).edit().putInt(KEY, mask).apply()
        } catch (_: IllegalStateException) {
        } catch (_: SecurityException) {
        }
        state.value = mask
        return mask
    }

    fun reload(context: Context) {
        state.value = read(context)
    }

    private companion object {
        const val KEY = "practice_completed_mask"

        fun prefs(context: Context) =
            context.applicationContext.createDeviceProtectedStorageContext().getSharedPreferences("lorritec_launcher_ui", 0)

        fun read(context: Context): Int =
            try {
                prefs(context).getInt(KEY, 0) and 7
            } catch (_: Exception) {
                0
            }
    }
}

/**
 * The Gesture Lab holes cleared so far, as GestureLabProgressStore keeps them in device-protected storage, and how
 * many holes that counts.
 */
class GestureLabProgress(context: Context) {
    private val store = GestureLabProgressStore(context)
    private val count = MutableStateFlow(Integer.bitCount((store.progress.value as PowerAtlasState).clearedMask))
    @Suppress("UNCHECKED_CAST")
    val clearedMask: StateFlow<PowerAtlasState> = store.progress as StateFlow<PowerAtlasState>
    val completedCount: StateFlow<Int> = count

    /** Adds the cleared [bits]; progress is only ever added. */
    fun markCleared(bits: Int) = publish(store.mergeProgress(bits))

    @Suppress("UNUSED_PARAMETER")
    fun reload(context: Context) = publish(store.mergeProgress(0))

    private fun publish(state: PowerAtlasState) {
        count.value = Integer.bitCount(state.clearedMask)
    }
}
