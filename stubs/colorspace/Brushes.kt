// Stand-in for Jetpack Compose ui-graphics' SolidColor (androidx.compose.ui.graphics.SolidColor) under its renamed
// compiled-form names colorspace.Q_2 and colorspace.SolidBrush: a one-colour brush from a packed colour.
package colorspace

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor

class Q_2(color: Long) : SolidColor(Color(color.toULong()))

class SolidBrush(color: Long) : SolidColor(Color(color.toULong()))
