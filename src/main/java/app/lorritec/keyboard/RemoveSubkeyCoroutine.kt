/*
 * Removes a subkey slot through SubkeySlotActions and publishes the returned context to Compose
 * state. RemoveSubkeyCoroutine packages the same call as a suspend lambda taking a CoroutineScope.
 */
package app.lorritec.keyboard

import androidx.compose.runtime.MutableState
import app.lorritec.keyboard.customization.SlotEditTarget
import app.lorritec.keyboard.customization.SubkeyKeyContext
import app.lorritec.keyboard.customization.SubkeySlot
import app.lorritec.keyboard.customization.SubkeySlotActions
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

suspend fun removeSubkeyCoroutine(
    actions: SubkeySlotActions,
    context: SubkeyKeyContext,
    slotKey: String,
    slot: SubkeySlot,
    target: SlotEditTarget,
    contextState: MutableState<SubkeyKeyContext>,
) {
    val result = actions.remove(
        context,
        slotKey,
        slot,
        target,
    )
    // A null result leaves the current context in contextState unchanged, so observers only see a
    // new value when remove returned one.
    if (result != null) {
        contextState.value = result
    }
}

/** [removeSubkeyCoroutine] as its compiled-form callers launch it (completion last). */
class RemoveSubkeyCoroutine(
    private val actions: SubkeySlotActions,
    private val context: SubkeyKeyContext,
    private val slotKey: String,
    private val slot: SubkeySlot,
    private val target: SlotEditTarget,
    private val contextState: MutableState<SubkeyKeyContext>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is ignored and the completion argument is not stored, while all captured fields
     * are passed through unchanged.
     */
    override suspend fun invoke(scope: CoroutineScope) = removeSubkeyCoroutine(actions, context, slotKey, slot, target, contextState)
}
