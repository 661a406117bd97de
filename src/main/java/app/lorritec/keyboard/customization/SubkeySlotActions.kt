package app.lorritec.keyboard.customization

import android.content.Context
import android.widget.Toast
import app.lorritec.keyboard.R

/**
 * Applies subkey-slot edits to the selected backing store: the active keyboard-layout XML or the
 * global short-swipe mappings.
 */
class SubkeySlotActions(
    private val context: Context,
    private val manager: ShortSwipeCustomizationManager,
    val layoutEditor: LayoutSubkeyEditor
) {

    /**
     * Shows the reason in a long toast and returns null, so callers can `return failed(...)` and
     * report that no refreshed key context exists.
     */
    private fun failed(detail: String): SubkeyKeyContext? {
        Toast.makeText(
            context,
            context.getString(R.string.subkey_share_layout_failed, detail),
            Toast.LENGTH_LONG
        ).show()
        return null
    }

    private fun writeLayout(keyContext: SubkeyKeyContext?, direction: SwipeDirection, value: String?): SubkeyKeyContext? {
        // A missing context or layout entry fails here with a toast; the edit is never redirected
        // to the global mappings.
        val entry = keyContext?.entry ?: return failed("layout source unavailable")
        when (val outcome = layoutEditor.apply(keyContext.entryIndex, entry, keyContext.row, keyContext.col, direction, value)) {
            is LayoutSubkeyEditor.Outcome.Failed -> return failed(outcome.reason)
            is LayoutSubkeyEditor.Outcome.Saved -> {
                val name = layoutEditor.displayName(outcome.entry)
                Toast.makeText(
                    context,
                    context.getString(if (outcome.copyCreated) R.string.subkey_share_layout_copied else R.string.subkey_share_layout_saved, name),
                    Toast.LENGTH_SHORT
                ).show()
                // The saved entry may be a newly created copy (copyCreated), so the returned
                // context is rebuilt from it and later edits go to that entry.
                return keyContext.afterLayoutEdit(context, layoutEditor, outcome.entry, direction)
            }
        }
    }

    /** Remove an occupied slot from the requested store. Never falls back from Layout to global. */
    suspend fun remove(keyContext: SubkeyKeyContext?, key: String, slot: SubkeySlot, target: SlotEditTarget): SubkeyKeyContext? =
        if (target == SlotEditTarget.LAYOUT) {
            // A null value clears the slot in the layout XML.
            writeLayout(keyContext, slot.direction, null)
        } else {
            // The policy decides whether the global slot is blanked or removed outright. The
            // global branch returns null because there is no layout context to refresh.
            val blank = SubkeyEditPolicy.INSTANCE.globalRemoval(slot) == SubkeyEditPolicy.GlobalRemoval.BLANK
            ShortSwipeAssignment.remove(context, manager, key, slot.direction, blank)
            null
        }

    /** Restores or deletes the global mapping of a slot as the policy decides; does nothing when it gives no action. */
    suspend fun restore(key: String, slot: SubkeySlot) {
        // A null policy result returns before anything is changed.
        when (SubkeyEditPolicy.INSTANCE.restore(slot) ?: return) {
            SubkeyEditPolicy.Restore.RESTORE -> ShortSwipeAssignment.restoreDefault(context, manager, key, slot.direction)
            SubkeyEditPolicy.Restore.DELETE -> manager.removeMapping(key, slot.direction)
        }
    }

    /**
     * Save a picked action into the store the policy picks for the target. When it sends a layout
     * save to the global store instead, the user is told so.
     */
    suspend fun save(
        keyContext: SubkeyKeyContext?,
        key: String,
        direction: SwipeDirection,
        target: SlotEditTarget,
        selection: MappingSelection
    ): SubkeyKeyContext? {
        val candidate = ShortSwipeMapping(
            keyCode = key, direction = direction, displayText = selection.displayLabel,
            actionType = selection.actionType, actionValue = selection.actionValue, useKeyFont = selection.useKeyFont
        )
        // This is null when the action cannot be written into layout XML. The policy sees that
        // null and may send a layout save to the global store instead.
        val layoutValue = XmlAttributeMapper.layoutValue(candidate)
        return when (SubkeyEditPolicy.INSTANCE.save(target, layoutValue)) {
            SubkeyEditPolicy.Save.LAYOUT -> writeLayout(keyContext, direction, layoutValue)
            SubkeyEditPolicy.Save.GLOBAL -> { ShortSwipeAssignment.apply(context, manager, key, direction, selection); null }
            SubkeyEditPolicy.Save.GLOBAL_INSTEAD_OF_LAYOUT -> {
                // The user is told before the global write, since the layout they chose stays
                // unchanged.
                Toast.makeText(context, R.string.subkey_share_layout_value_unsupported, Toast.LENGTH_LONG).show()
                ShortSwipeAssignment.apply(context, manager, key, direction, selection)
                null
            }
        }
    }
}
