// Stand-in for Jetpack Compose ui-graphics (painter.Painter, BitmapPainter, ColorPainter): what an Image or Icon
// shows; here only the resource id or bitmap is kept.
package androidx.compose.ui.graphics.painter

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap

abstract class Painter

class ResourcePainter(val id: Int) : Painter()
open class BitmapPainter(val image: ImageBitmap) : Painter()
class ColorPainter(val color: Color) : Painter()
