package app.lorritec.keyboard

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The practice beats done so far, one bit each: the launcher's name for [LauncherTipsStore]. */
typealias PracticeProgressStore = LauncherTipsStore

@Suppress("UNCHECKED_CAST")
val LauncherTipsStore.completedMask: StateFlow<Int> get() = LauncherTipsStore.progressFlow as StateFlow<Int>

/** Adds [bits] to the stored mask and returns the new mask. */
fun LauncherTipsStore.markCompleted(bits: Int): Int = recordTips(bits) and 7

@Suppress("UNUSED_PARAMETER")
fun LauncherTipsStore.reload(context: Context) {
    recordTips(0)
}

/** The launcher's tips screen as the settings' callback reaches it. */
object LauncherTipsScreen {
    @JvmStatic
    fun updateSelection(store: LauncherTipsStore, selectedBeat: MutableState<Int?>, showAllTips: MutableState<Boolean>, feedback: MutableState<PracticeFeedback?>, mask: Int, partial: Boolean) =
        recordPracticeProgress(store, selectedBeat, showAllTips, feedback, mask, partial)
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
