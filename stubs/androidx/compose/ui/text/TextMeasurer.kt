// Stands in for androidx.compose.ui.text.TextMeasurer, TextLayoutResult and rememberTextMeasurer:
// a single-line width measured with an android Paint at the style's font size.
package androidx.compose.ui.text

import android.graphics.Paint
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize

class TextLayoutResult(val size: IntSize)

class TextMeasurer {
    fun measure(text: String, style: TextStyle = TextStyle(), maxLines: Int = Int.MAX_VALUE, softWrap: Boolean = true,
                density: Density): TextLayoutResult {
        val paint = Paint()
        val size = style.fontSize
        paint.textSize = with(density) { if (size.rawType != 0L) size.toPx() else 14f * this.density * fontScale }
        val fm = paint.fontMetrics
        return TextLayoutResult(IntSize(Math.ceil(paint.measureText(text).toDouble()).toInt(), Math.ceil((fm.descent - fm.ascent).toDouble()).toInt()))
    }
}

@Composable
fun rememberTextMeasurer(): TextMeasurer = TextMeasurer()
