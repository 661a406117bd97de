/*
 * Wraps one suspending removal of a slot's subkey, passing the stored key context and the
 * request's key along with the slot and edit target.
 */
package popover.subkeyassign

import app.lorritec.keyboard.customization.SlotEditTarget
import app.lorritec.keyboard.customization.SubkeySlot
import app.lorritec.keyboard.customization.SubkeySlotActions

/**
 * Removes the edited slot's subkey through [actions], then calls [onDone].
 */
internal class RemoveSubkeyAction(
        private val actions: SubkeySlotActions,
        private val state: SubkeyContextSlot,
        private val request: SubkeyAssignRequest,
        private val slot: SubkeySlot,
        private val target: SlotEditTarget,
        private val onDone: () -> Unit,
) {
    suspend fun run() {
        actions.remove(state.keyContext, request.key, slot, target)
        // onDone runs only after remove returns normally; if remove throws, it is skipped.
        onDone()
    }
}
