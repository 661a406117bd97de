/*
 * Renders the entry at an index as a selectable row. The row is marked selected when its id is in
 * the set held by selectedIds and is given a remembered toggle callback.
 */
package app.lorritec.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda
import selection.SelectableItem

class ItemContentLambda(private val entries: ArrayList<*>, private val selectedIds: MutableState<*>) :
    Lambda<Unit>(4), Function4<C.c_2, Int, Composer, Int, Unit> {
    override fun invoke(scope: C.c_2, index: Int, composer: Composer, changed: Int) {
        var dirty = changed
        // Bits the caller left unset are filled by asking the composer: 4 or 2 for a changed or
        // unchanged scope, and 32 or 16 for the index.
        if ((changed and 14) == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or changed
        }
        if ((changed and 112) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Work is skipped only when the bits under mask 731 read 146, which includes both
        // unchanged flags 2 and 16, and the composer allows skipping.
        if ((dirty and 731) != 146 || !composer.skipping) {
            val item = entries[index] as SelectableItem
            composer.startReplaceableGroup(1240972788)
            val selected = (selectedIds.value as Set<*>).contains(item.id)
            composer.startReplaceableGroup(-1206888874)
            val invalid = composer.changed(selectedIds) or composer.changed(item)
            var onToggle = composer.rememberedValue()
            // The callback is rebuilt only when selectedIds or the item changed or nothing is
            // remembered yet.
            if (invalid || onToggle === Composer.Empty) {
                onToggle = SelectionLambda(selectedIds, 0, item)
                composer.updateRememberedValue(onToggle)
            }
            composer.endReplaceableGroup()
            SelectableItemRows.itemRow(item, selected, onToggle as Function0<Unit>, composer, 0)
            composer.endReplaceableGroup()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
