/*
 * Holds the reset dialog's icon as a prebuilt composable lambda, a refresh glyph with no content
 * description.
 */
package app.lorritec.keyboard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer

/** Fixed parts of the extra-keys reset dialog. */
object ExtraKeysDialogParts {
    @JvmField
    val dialogIcon: Function2<Composer, Int, Unit> = { _, _ -> Icon(Icons.Filled.Refresh, null) }
}
