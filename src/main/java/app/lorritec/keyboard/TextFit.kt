package app.lorritec.keyboard

import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint

/** Whether a text fits a width in so many lines at a size, for the auto-sizing labels. */
object TextFit {
    /** A fitted size: the lines allowed, the size in pixels and the hyphenation frequency. */
    class AutoSizeResult(@JvmField val maxLines: Int, @JvmField val textSize: Float, @JvmField val hyphenationFrequency: Int)

    /** True when [text] at [textSize] px breaks into at most [maxLines] lines of [width] px, no word cut. */
    @JvmStatic
    fun fits(text: CharSequence, paint: TextPaint, width: Int, textSize: Float, maxLines: Int, hyphenationFrequency: Int): Boolean {
        if (width <= 0) return false
        val p = TextPaint(paint).apply { this.textSize = textSize }
        val layout = StaticLayout.Builder.obtain(text, 0, text.length, p, width)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL).setIncludePad(false)
            .setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY).setHyphenationFrequency(hyphenationFrequency).build()
        if (layout.lineCount > maxLines) return false
        return (0 until layout.lineCount).all { layout.getLineWidth(it) <= width + 0.5f }
    }
}
