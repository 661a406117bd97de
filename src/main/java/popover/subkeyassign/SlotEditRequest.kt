package popover.subkeyassign

import androidx.compose.runtime.MutableState
import app.lorritec.keyboard.customization.MappingSelection
import app.lorritec.keyboard.customization.SlotEditTarget
import app.lorritec.keyboard.customization.SubkeySlotActions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * What the command palette of a subkey slot does with its result: saves the picked action for the request's key and
 * direction into the tier chosen in [pendingTarget] (the global mappings when none was asked), then closes the screen.
 */
internal class SlotEditRequest(
    private val scope: CoroutineScope,
    private val actions: SubkeySlotActions,
    private val keyContext: SubkeyContextSlot,
    private val args: SubkeyAssignRequest,
    private val onDismiss: () -> Unit,
    private val pendingTarget: MutableState<SlotEditTarget?>,
) : (MappingSelection) -> Unit {
    override fun invoke(selection: MappingSelection) {
        val target = pendingTarget.value ?: SlotEditTarget.GLOBAL
        scope.launch {
            actions.save(keyContext.keyContext, args.key, args.direction, target, selection)
            onDismiss()
        }
    }
}
