// Stand-in for Jetpack Compose's RoundedCornerShapeKt (androidx.compose.foundation.shape.RoundedCornerShape,
// CircleShape) under its shortened compiled-form name G.f_2: a(size) rounds every corner by size dp; the field a is
// CircleShape.
package G

import androidx.compose.foundation.shape.CornerSize

object f_2 {
    /** CircleShape */
    @JvmField
    val a: e_2 = RoundedCornerShape(CornerSize(50))

    /** RoundedCornerShape(size.dp) */
    @JvmStatic
    fun a(size: Float): e_2 = RoundedCornerShapeKt.a(size)

    @JvmStatic
    fun a(size: Int): e_2 = RoundedCornerShapeKt.a(size.toFloat())
}
