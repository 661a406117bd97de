/*
 * Lazy-list item that lays out the given quick actions in a single row between 16dp side margins,
 * with 8dp gaps between tiles.
 */
package app.lorritec.keyboard.customization

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Lazy list item showing the quick actions side by side, each taking an equal share of the width.
 */
internal class `QuickActionsRow`(
    val quickActions: List<QuickAction>
) : kotlin.jvm.functions.Function3<LazyItemScope, Composer?, Int, kotlin.Unit> {
    override fun invoke(
        `$this$item`: LazyItemScope,
        `$composer`: Composer?,
        `$changed`: Int
    ) {
        if (`$changed` and 0x51 != 16 || !`$composer`!!.skipping) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Each tile gets weight 1f, so with three actions each takes a third of the width
                // left after two 8dp gaps. The row never wraps, so a longer list shrinks every
                // tile, and an empty list emits an empty padded row.
                quickActions.forEach { action ->
                    QuickActionTile(
                        action = action,
                        modifier = Modifier.weight(1f)
                    )
                }
            }
        } else {
            `$composer`.skipToGroupEnd()
        }
    }
}
