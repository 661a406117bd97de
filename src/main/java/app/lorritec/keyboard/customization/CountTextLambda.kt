/*
 * Lazy-list item that shows a precomputed count string as a small caption, using the same 16dp
 * horizontal padding as QuickActionsRow.
 */
package app.lorritec.keyboard.customization

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class `CountTextLambda`(
    val countText: String
) : kotlin.jvm.functions.Function3<LazyItemScope, Composer?, Int, kotlin.Unit> {
    override fun invoke(
        `$this$item`: LazyItemScope,
        `$composer`: Composer?,
        `$changed`: Int
    ) {
        if (`$changed` and 0x51 != 16 || !`$composer`!!.skipping) {
            // The text is shown verbatim, so any formatting of the count happens before this
            // object is built. Its color comes from the current MaterialTheme.
            Text(
                text = countText,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 12.sp
            )
        } else {
            `$composer`.skipToGroupEnd()
        }
    }
}
