// Stand-in for Jetpack Compose foundation's CornerBasedShape (androidx.compose.foundation.shape.CornerBasedShape) under
// its shortened compiled-form name G.a_2: the real-name shape; c is its copy with the corners given (null keeps one).
package G

import androidx.compose.foundation.shape.CornerBasedShape

class a_2(@JvmField val shape: CornerBasedShape) : androidx.compose.ui.graphics.Shape {
    companion object {
        @JvmStatic
        fun c(from: a_2, topStart: c_2?, topEnd: c_2?, bottomEnd: c_2?, bottomStart: c_2?, mask: Int): a_2 = a_2(
            from.shape.copy(
                topStart?.size ?: from.shape.topStart, topEnd?.size ?: from.shape.topEnd,
                bottomEnd?.size ?: from.shape.bottomEnd, bottomStart?.size ?: from.shape.bottomStart,
            ),
        )
    }
}
