package app.lorritec.keyboard

import androidx.compose.runtime.MutableState
import app.lorritec.keyboard.customization.SubkeySlot

/**
 * A tap on one of the key editor's slot chips (KeyEditorContent): edits the slot, or first asks whether to copy the
 * layout ([handleSlotTap] without removal; CleanupOrSubkeyAction is the chip's removal).
 */
@Suppress("UNCHECKED_CAST")
class SubkeySlotAction(
    private val slot: SubkeySlot,
    private val language: String?,
    private val swipeToggles: MutableState<*>,
    private val editor: Function2<*, *, *>,
    private val onSlotEdit: Function2<*, *, *>,
) : () -> Unit {
    override fun invoke() = handleSlotTap(language, swipeToggles as MutableState<Any?>, editor as Function2<Any?, Any?, Any?>,
        onSlotEdit as Function2<Any?, Any?, Any?>, slot, false)
}
