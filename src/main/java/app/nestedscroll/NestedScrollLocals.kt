/*
 * Key through which nested scroll nodes reach their nearest ancestor node; it defaults to null.
 */
package app.nestedscroll

import androidx.compose.ui.modifier.modifierLocalOf

object NestedScrollLocals {
    val ParentNodeKey = modifierLocalOf<NestedScrollNode?> { null }
}
