/*
 * Trailing slot for the command search field that shows a clear button only while the query is
 * non-empty. Tapping it passes an empty string to onSearchChange, and once the caller feeds that
 * empty query back, the button disappears.
 */
package app.lorritec.keyboard.customization

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composer

internal class `CommandSearchClearLambda`(
    val searchQuery: String,
    val onSearchChange: (String) -> Unit
) : kotlin.jvm.functions.Function2<Composer?, Int, kotlin.Unit> {
    override fun invoke(
        `$composer`: Composer?,
        `$changed`: Int
    ) {
        if (`$changed` and 0xb != 2 || !`$composer`!!.skipping) {
            if (searchQuery.length > 0) {
                IconButton(
                    onClick = { onSearchChange("") }
                ) {
                    Icon(Icons.Default.Clear, contentDescription = null)
                }
            }
        } else {
            `$composer`.skipToGroupEnd()
        }
    }
}
