package app.lorritec.keyboard

import androidx.compose.runtime.MutableState
import app.lorritec.keyboard.customization.SlotEditTarget
import app.lorritec.keyboard.customization.SubkeyEditPolicy
import app.lorritec.keyboard.customization.SubkeySlot

/** What the key editor's direction pad and slot chips do with a slot (KeyEditorContent). */
object SubkeyEditor {
    /**
     * A pick of [slot] in the key editor of [language]'s layout, to edit it or, with [remove], to remove its subkey.
     * Where the change goes follows [SubkeyEditPolicy.route]: a slot that edits the layout first asks whether to
     * copy (its direction and [remove] wait in [swipeToggles] for the answer); otherwise [onSlotEdit] opens the
     * edit, or [editor] removes the subkey, for the layout or for every layout.
     */
    @JvmStatic
    fun selectSlot(
        language: String?, swipeToggles: MutableState<Any?>, editor: Function2<Any?, Any?, Any?>,
        onSlotEdit: Function2<Any?, Any?, Any?>, slot: SubkeySlot, remove: Boolean,
    ) {
        val target = when (SubkeyEditPolicy.INSTANCE.route(slot, true)) {
            SubkeyEditPolicy.Route.ASK_COPY -> {
                swipeToggles.value = Pair(slot.direction, remove)
                return
            }
            SubkeyEditPolicy.Route.LAYOUT -> SlotEditTarget.LAYOUT
            else -> SlotEditTarget.GLOBAL
        }
        if (remove) editor.invoke(slot.direction, target) else onSlotEdit.invoke(slot.direction, target)
    }
}
