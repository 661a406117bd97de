// Stand-in for Jetpack Compose's Arrangement (androidx.compose.foundation.layout.Arrangement) under its shortened
// compiled-form name B.b_2: the real-name arrangements in the library's order, and spacedBy (g) with the space in dp.
package B

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.Dp

object b_2 {
    /** Start */
    @JvmField
    val a: Arrangement.Horizontal = Arrangement.Start

    /** Top */
    @JvmField
    val c: Arrangement.Vertical = Arrangement.Top

    /** SpaceBetween */
    @JvmField
    val g: Arrangement.HorizontalOrVertical = Arrangement.SpaceBetween

    /** spacedBy(space) */
    @JvmStatic
    fun g(space: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(Dp(space))

    /** spacedBy(space) for Kotlin callers that hold a Dp */
    fun g(space: Dp): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space)

    /** spacedBy(space), the space written as a whole number of dp */
    @JvmStatic
    fun g(space: Int): Arrangement.HorizontalOrVertical = g(space.toFloat())

    /** spacedBy(space, alignment) */
    @JvmStatic
    fun i_2(space: Float, alignment: d_2): Arrangement.Horizontal = Arrangement.spacedBy(Dp(space), alignment.alignment)
}
