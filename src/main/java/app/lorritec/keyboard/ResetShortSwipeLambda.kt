package app.lorritec.keyboard

import androidx.compose.runtime.MutableState
import app.lorritec.keyboard.customization.ShortSwipeCustomizationManager
import app.lorritec.keyboard.customization.ShortSwipeResetUndo
import kotlinx.coroutines.CoroutineScope

/**
 * Resets all short-swipe assignments and publishes the undo token for the reset.
 */
internal class ResetShortSwipeLambda(
    private val manager: ShortSwipeCustomizationManager,
    private val result: MutableState<String?>,
) : suspend (CoroutineScope) -> Unit {
    /** As the compiled-form callers make it, with the completion they pass (null). */
    constructor(manager: ShortSwipeCustomizationManager, result: MutableState<String?>, completion: kotlin.coroutines.Continuation<*>?) :
        this(manager, result)

    /**
     * result is only set after resetAll returns. If it throws, the previous value stays.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val snapshot = manager.resetAll()
        val encoded = ShortSwipeResetUndo.INSTANCE.encode(snapshot)
        result.value = encoded
    }
}
