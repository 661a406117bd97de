// Stand-in for Jetpack Compose foundation-layout (Arrangement): how a Column or Row spaces its children; kept as
// values, as nothing measures here.
package androidx.compose.foundation.layout

import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.Dp

/**
 * Arrangements are named values that carry only their spacing and place no children, unlike
 * Compose, where each arrangement computes child positions.
 */
object Arrangement {
    interface Horizontal {
        val spacing: Dp get() = Dp(0f)
    }

    interface Vertical {
        val spacing: Dp get() = Dp(0f)
    }

    interface HorizontalOrVertical : Horizontal, Vertical {
        override val spacing: Dp get() = Dp(0f)
    }

    private class Named(val name: String, override val spacing: Dp = Dp(0f)) : HorizontalOrVertical {
        override fun toString() = "Arrangement#$name"
    }

    val Start: Horizontal = Named("Start")
    val End: Horizontal = Named("End")
    val Top: Vertical = Named("Top")
    val Bottom: Vertical = Named("Bottom")
    val Center: HorizontalOrVertical = Named("Center")
    val SpaceEvenly: HorizontalOrVertical = Named("SpaceEvenly")
    val SpaceBetween: HorizontalOrVertical = Named("SpaceBetween")
    val SpaceAround: HorizontalOrVertical = Named("SpaceAround")

    fun spacedBy(space: Dp): HorizontalOrVertical = Named("spacedBy", space)
    fun spacedBy(space: Dp, alignment: Alignment.Horizontal): Horizontal = Named("spacedBy", space)
    fun spacedBy(space: Dp, alignment: Alignment.Vertical): Vertical = Named("spacedBy", space)

    object Absolute {
        val Left: Horizontal = Named("AbsoluteLeft")
        val Right: Horizontal = Named("AbsoluteRight")
        val Center: Horizontal = Named("AbsoluteCenter")
        val SpaceBetween: Horizontal = Named("AbsoluteSpaceBetween")
        fun spacedBy(space: Dp): HorizontalOrVertical = Named("spacedBy", space)
    }
}
