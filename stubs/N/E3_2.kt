// Stand-in for Jetpack Compose material3's ShapesKt (androidx.compose.material3.ShapesKt.getValue) under its shortened
// compiled-form name N.E3_2: a is the shape that a shape token names (CornerFull: fully rounded corners).
package N

object E3_2 {
    @JvmStatic
    fun a(token: O.y_2, composer: P.i_2): G.a_2 = when (token) {
        O.y_2.CornerFull -> G.a_2(androidx.compose.foundation.shape.CircleShape)
    }
}
