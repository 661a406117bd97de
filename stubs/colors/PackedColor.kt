// Stand-in for Jetpack Compose's Size (androidx.compose.ui.geometry.Size) boxed, under the compiled form's name
// colors.PackedColor: packed is the size packed as a long; Unspecified is Size.Unspecified packed, and
// isUnspecified(packed) holds when either side is not a number.
package colors

import androidx.compose.ui.geometry.Size

class PackedColor(val packed: Long) {
    companion object {
        @JvmField
        val Unspecified: Long = Size.Unspecified.packedValue

        @JvmStatic
        fun isUnspecified(packed: Long): Boolean = Size(packed).width.isNaN() || Size(packed).height.isNaN()
    }
}
