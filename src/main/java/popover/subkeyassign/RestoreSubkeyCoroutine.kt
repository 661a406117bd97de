package popover.subkeyassign

import app.lorritec.keyboard.customization.SubkeySlot
import app.lorritec.keyboard.customization.SubkeySlotActions
import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine body that SubkeyLaunchLambda's kind 0 launches: [slot] of the request's key is
 * restored (or its mapping deleted) as the edit policy decides (the first commit's
 * restoreSubkeyCoroutine), then [onDone] runs.
 */
class RestoreSubkeyCoroutine(
    private val actions: SubkeySlotActions,
    private val request: SubkeyAssignRequest,
    private val slot: SubkeySlot,
    private val onDone: Function0<*>,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        app.lorritec.keyboard.restoreSubkeyCoroutine(actions, request.key, slot)
        onDone.invoke()
    }
}
