// Stand-in for Jetpack Compose's BorderStroke(width, color) (androidx.compose.foundation.BorderStrokeKt) under its
// renamed compiled-form name borders.EnumEntriesFactory: create(width in dp, packed colour) is a solid border.
package borders

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.Dp

object EnumEntriesFactory {
    @JvmStatic
    fun create(width: Int, color: Long): BorderStroke = BorderStroke(Dp(width.toFloat()), SolidColor(Color(color.toULong())))
}
