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

/** How many Gesture Lab holes are cleared, read from the mask that GestureLabProgressStore keeps. */
class GestureLabProgress(context: Context) {
    private val state = MutableStateFlow(read(context))
    val completedCount: StateFlow<Int> = state

    fun reload(context: Context) {
        state.value = read(context)
    }

    private companion object {
        fun read(context: Context): Int =
            try {
                Integer.bitCount(
                    context.applicationContext.createDeviceProtectedStorageContext()
                        .getSharedPreferences("gesture_lab_progress", 0).getInt("cleared_mask", 0) and 0x1ff
                )
            } catch (_: Exception) {
                0
            }
    }
}
