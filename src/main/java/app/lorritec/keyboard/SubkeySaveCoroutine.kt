/*
 * Saves one short-swipe mapping for a key and direction as a suspend block. It works on Compose
 * state holders shared with the customization screen: the key context and edit target are read
 * from them, and the key context, busy flag and direction are written back to them.
 */
package app.lorritec.keyboard

import androidx.compose.runtime.MutableState
import app.lorritec.keyboard.customization.MappingSelection
import app.lorritec.keyboard.customization.SlotEditTarget
import app.lorritec.keyboard.customization.SubkeyKeyContext
import app.lorritec.keyboard.customization.SubkeySlotActions
import app.lorritec.keyboard.customization.SwipeDirection
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Coroutine body of the save launched from the short-swipe customization screen.
 *
 * Saves the mapping, stores the returned context if there is one, then clears
 * the busy flag and the selected direction.
 */
class SubkeySaveCoroutine(
    private val actions: SubkeySlotActions,
    private val key: String,
    private val direction: SwipeDirection,
    private val selection: MappingSelection?,
    private val keyContextState: MutableState<SubkeyKeyContext?>,
    private val targetState: MutableState<SlotEditTarget?>,
    private val busyState: MutableState<Boolean>,
    private val directionState: MutableState<SwipeDirection?>,
) : suspend (CoroutineScope) -> Unit {
    /** The compiled-form callers' form, completion last. */
    constructor(actions: SubkeySlotActions, key: String, direction: SwipeDirection, selection: MappingSelection?,
                keyContextState: MutableState<SubkeyKeyContext?>, targetState: MutableState<SlotEditTarget?>,
                busyState: MutableState<Boolean>, directionState: MutableState<SwipeDirection?>,
                @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
        this(actions, key, direction, selection, keyContextState, targetState, busyState, directionState)

    /**
     * scope is not used. Implementing the function type lets this object be passed wherever a
     * suspend (CoroutineScope) -> Unit block is expected.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // The context and target are read when the coroutine runs, not when it is launched, so
        // changes made in between are the ones used.
        val ctx = keyContextState.value
        val target = targetState.value
        val refreshed =
            actions.save(ctx, key, direction, target ?: SlotEditTarget.GLOBAL, selection ?: return)
        // A null result from save keeps the existing key context.
        if (refreshed != null) keyContextState.value = refreshed
        busyState.value = false
        directionState.value = null
    }
}
