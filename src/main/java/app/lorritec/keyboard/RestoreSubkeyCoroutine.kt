/*
 * Restores a subkey slot through SubkeySlotActions. RestoreSubkeyCoroutine captures the actions,
 * key and slot so the call can be launched as a suspend lambda on a CoroutineScope.
 */
package app.lorritec.keyboard

import app.lorritec.keyboard.customization.SubkeySlot
import app.lorritec.keyboard.customization.SubkeySlotActions
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

suspend fun restoreSubkeyCoroutine(
    actions: SubkeySlotActions,
    slotKey: String,
    slot: SubkeySlot,
) {
    actions.restore(slotKey, slot)
}

/** [restoreSubkeyCoroutine] as its compiled-form callers launch it (completion last). */
class RestoreSubkeyCoroutine(
    private val actions: SubkeySlotActions,
    private val slotKey: String,
    private val slot: SubkeySlot,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is unused, and unlike removal, no state is updated here.
     */
    override suspend fun invoke(scope: CoroutineScope) = restoreSubkeyCoroutine(actions, slotKey, slot)
}
