// Stand-in for Jetpack Compose's BitmapPainter (androidx.compose.ui.graphics.painter.BitmapPainter) under its
// shortened compiled-form name k0.a_2: (image, srcOffset, srcSize) as packed IntOffset and IntSize; i is the filter
// quality.
package k0

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter

class a_2(image: ImageBitmap, val srcOffset: Long, val srcSize: Long) : BitmapPainter(image) {
    @JvmField
    var i: Int = 1
}
