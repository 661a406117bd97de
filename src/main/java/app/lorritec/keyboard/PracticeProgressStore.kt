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
 * The Gesture Lab holes cleared so far: the nine-bit mask that GestureLabProgressStore keeps in
 * device-protected storage, and how many holes it counts.
 */
class GestureLabProgress(context: Context) {
    private val appContext = context.applicationContext
    private val mask = MutableStateFlow(read(context))
    private val count = MutableStateFlow(Integer.bitCount(mask.value))
    val clearedMask: StateFlow<Int> = mask
    val completedCount: StateFlow<Int> = count

    /** Adds the cleared [bits]; progress is only ever added. */
    fun markCleared(bits: Int) {
        val merged = (mask.value or bits or read(appContext)) and 0x1ff
        try {
            prefs(appContext).edit().putInt("cleared_mask", merged).apply()
        } catch (_: IllegalStateException) {
        } catch (_: SecurityException) {
        }
        publish(merged)
    }

    fun reload(context: Context) = publish(read(context))

    private fun publish(value: Int) {
        mask.value = value
        count.value = Integer.bitCount(value)
    }

    private companion object {
        fun prefs(context: Context) =
            context.applicationContext.createDeviceProtectedStorageContext().getSharedPreferences("gesture_lab_progress", 0)

        fun read(context: Context): Int =
            try {
                prefs(context).getInt("cleared_mask", 0) and 0x1ff
            } catch (_: Exception) {
                0
            }
    }
}
