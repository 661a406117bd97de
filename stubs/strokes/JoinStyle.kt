// Stand-in for Jetpack Compose's StrokeJoin comparison (androidx.compose.ui.graphics.StrokeJoin's equals) under the
// renamed name strokes.JoinStyle: whether a stroke's join is the join with the given code.
package strokes

import androidx.compose.ui.graphics.StrokeJoin

object JoinStyle {
    @JvmStatic
    fun join(join: StrokeJoin, code: Int): Boolean = join.value == code
}
