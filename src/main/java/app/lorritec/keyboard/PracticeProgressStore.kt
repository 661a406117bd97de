package app.lorritec.keyboard

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The practice beats done so far, one bit each: the launcher's name for [LauncherTipsStore]. */
class PracticeProgressStore(context: Context) {
    val store = LauncherTipsStore(context)
    @Suppress("UNCHECKED_CAST")
    val completedMask: StateFlow<Int> = LauncherTipsStore.progressFlow as StateFlow<Int>

    /** Adds [bits] to the stored mask and returns the new mask. */
    fun markCompleted(bits: Int): Int = store.recordTips(bits) and 7

    @Suppress("UNUSED_PARAMETER")
    fun reload(context: Context) {
        store.recordTips(0)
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
