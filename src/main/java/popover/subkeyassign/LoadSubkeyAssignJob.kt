/*
 * Builds the subkey slot for one key and swipe direction and publishes it, together with the
 * resolved key context, into a Compose state. run loads the stored swipe mappings, then looks up
 * the one mapping for the requested key and direction. When the key resolves to a live key, the
 * slot comes from the key's subkey sources; otherwise it is assembled from the request's own text
 * and that mapping.
 */
package popover.subkeyassign

import android.content.Context
import androidx.compose.runtime.MutableState
import app.lorritec.keyboard.KeyValue
import app.lorritec.keyboard.customization.KeySubkeySources
import app.lorritec.keyboard.customization.LayoutSubkeyEditor
import app.lorritec.keyboard.customization.ShortSwipeCustomizationManager
import app.lorritec.keyboard.customization.SubkeyKeyContext
import app.lorritec.keyboard.customization.SubkeySlot

internal class LoadSubkeyAssignJob(
    private val manager: ShortSwipeCustomizationManager,
    private val editor: LayoutSubkeyEditor,
    private val context: Context,
    private val request: SubkeyAssignRequest,
    private val state: MutableState<SubkeyContextSlot?>,
) {
    suspend fun run() {
        // Loaded first so that the getMapping lookup below sees the stored mappings.
        manager.loadMappings()
        val keyContext = SubkeyKeyContext.resolveCode(context, editor, request.key)
        val mapping = manager.getMapping(request.key, request.direction)
        // Only the requested direction's override is passed on, and a missing mapping gives an
        // empty map.
        val mappings =
                if (mapping != null) {
                    mapOf(request.direction to mapping)
                } else {
                    emptyMap()
                }
        val slot: SubkeySlot =
                if (keyContext?.liveKey != null) {
                    // first throws NoSuchElementException if resolve returns no slot for the
                    // requested direction.
                    KeySubkeySources.resolve(
                            key = keyContext.definedKey,
                            layoutOwned = keyContext.layoutOwned,
                            liveKey = keyContext.liveKey,
                            overrides = mappings,
                            )
                            .first { it.direction == request.direction }
                } else {
                    // Without a value in the request, no custom value is defined, so both
                    // definedValue and shownValue stay null.
                    val customValue: KeyValue? =
                            if (request.hasValue) {
                                KeyValue.makeStringKey(request.text.orEmpty())
                            } else {
                                null
                            }
                    // A removal mapping hides the custom value: text "a" with a removal mapping
                    // gives definedValue "a" but shownValue null.
                    val resolvedCustomValue =
                            customValue.takeUnless { it != null && mapping?.isRemoval == true }
                    SubkeySlot(
                            direction = request.direction,
                            definedValue = customValue,
                            shownValue = resolvedCustomValue,
                            custom = mapping,
                            layoutOwned = false,
                            )
                }
        // Key context and slot are set in one assignment, so observers see them as a pair.
        state.value = SubkeyContextSlot(keyContext, slot)
    }
}
