package app.lorritec.keyboard

import androidx.compose.runtime.MutableState
import app.lorritec.keyboard.customization.SlotEditTarget
import app.lorritec.keyboard.customization.SubkeyKeyContext
import app.lorritec.keyboard.customization.SubkeySlot
import app.lorritec.keyboard.customization.SubkeySlotActions

suspend fun removeSubkeyCoroutine(
    actions: SubkeySlotActions,
    context: SubkeyKeyContext,
    slotKey: String,
    slot: SubkeySlot,
    target: SlotEditTarget,
    contextState: MutableState<SubkeyKeyContext>,
) {
    // The context that remove returns is written back into contextState.
    val result = actions.remove(
        context,
        slotKey,
        slot,
        target,
    )
    // A null result leaves contextState at its previous value.
    if (result != null) {
        contextState.value = result
    }
}
