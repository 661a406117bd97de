/*
 * Lazy-list item body that renders one category header, labelled with the size of the command list
 * captured alongside that category.
 */
package app.lorritec.keyboard.customization

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

internal class `CategoryHeaderLambda`(
    val category: CommandRegistry.Category,
    val commands: List<CommandRegistry.Command>
) : kotlin.jvm.functions.Function3<LazyItemScope, Composer?, Int, kotlin.Unit> {
    override fun invoke(
        `$this$item`: LazyItemScope,
        `$composer`: Composer?,
        `$changed`: Int
    ) {
        // The composer is read only when the mask test equals 16; if it is also skipping, the
        // group is skipped instead of redrawn.
        if (`$changed` and 0x51 != 16 || !`$composer`!!.skipping) {
            CategoryHeader(
                category = category,
                count = commands.size
            )
        } else {
            `$composer`.skipToGroupEnd()
        }
    }
}
