/*
 * Attaches, replaces or clears the snippet trigger tag on one clipboard item and returns whether
 * the store accepted the new tags. It returns false for a missing, sensitive or expired item. When
 * another item in the group already answers to the trigger, it sets rawQuery to true and returns
 * false.
 */
package app.lorritec.keyboard

import kotlin.jvm.internal.Ref
import app.util.SnippetTrigger as TriggerText

class SnippetTriggerCheck(
    private val service: ClipboardHistoryService,
    private val query: String?,
    private val groupId: Long,
    private val rawQuery: Ref.BooleanRef,
    private val lastInput: String,
) : () -> Boolean {
    override fun invoke(): Boolean {
        val groups = service.store.loadItems()
        // The item must match both groupId and the lastInput id; an absent item gives false.
        val item = groups.find { it.groupId == groupId && it.id == lastInput } ?: return false
        if (item.isSensitive || item.isExpired()) return false

        // A query that cannot be normalized leaves the item unchanged.
        val trigger = query?.let { TriggerText.normalize(it) ?: return false }
        if (trigger != null && ClipboardHistoryService.findByTrigger(groupId, trigger, groups) != null) {
            // rawQuery is raised only here, so a caller can tell a trigger conflict from the other
            // false results.
            rawQuery.element = true
            return false
        }

        // Existing "#t:" tags are dropped first, so at most one trigger tag remains; a null query
        // just clears them.
        val hints = item.tags.filterNot { it.startsWith("#t:") }
        val updatedHints = if (trigger != null) {
            // The trigger is normalized a second time before tagging; a null result throws
            // IllegalArgumentException instead of returning false.
            val normalized = TriggerText.normalize(trigger)
                ?: throw IllegalArgumentException("Invalid snippet trigger")
            hints + "#t:$normalized"
        } else {
            hints
        }
        return service.store.updateTags(lastInput, updatedHints)
    }
}
