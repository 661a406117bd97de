package app.lorritec.keyboard

import app.lorritec.keyboard.customization.SubkeySlot
import app.lorritec.keyboard.customization.SubkeySlotActions

suspend fun restoreSubkeyCoroutine(
    actions: SubkeySlotActions,
    slotKey: String,
    slot: SubkeySlot,
) {
    // Unlike removeSubkeyCoroutine, this writes no context state back.
    actions.restore(slotKey, slot)
}
