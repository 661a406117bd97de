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

    /**
     * A font's vertical metrics as ratios of its text size (top, ascent, descent, bottom, as Paint.FontMetrics
     * gives them); [get] reads them as distances from the baseline: 0 top, 1 ascent (both upward), 2 descent,
     * 3 bottom.
     */
    class VerticalMetrics(@JvmField val top: Float, @JvmField val ascent: Float, @JvmField val descent: Float,
                          @JvmField val bottom: Float) {
        operator fun get(index: Int): Float = when (index) {
            0 -> -top
            1 -> -ascent
            2 -> descent
            else -> bottom
        }

        /** The line's height from ascent to descent, as a ratio of the text size. */
        val lineHeight: Float get() = descent - ascent

        companion object {
            /** No usable metrics. */
            @JvmField val EMPTY = VerticalMetrics(0f, 0f, 0f, 0f)
        }
    }

    /** Where a text too long for its cell is cut. */
    enum class Truncation { START, MIDDLE }

    /**
     * A phrase of several words, or any text while Vietlish typing is on (its words are syllables apart), is
     * cut in the middle so that its first and last words show; a single word is cut at its start, so that its
     * ending shows.
     */
    @JvmStatic
    fun detectTruncation(text: CharSequence, vietlishActive: Boolean): Truncation =
        if (vietlishActive || text.any { it == ' ' }) Truncation.MIDDLE else Truncation.START

    /**
     * The text size, at most [textSize], whose line ([textMetrics]) fits [availableHeight] px with
     * [verticalPadding] px above and below; [textSize] itself without usable metrics.
     */
    @JvmStatic
    fun computeFontSize(textSize: Float, availableHeight: Int, verticalPadding: Float, textMetrics: VerticalMetrics): Float {
        val line = textMetrics.lineHeight
        if (line <= 0f || availableHeight <= 0) return textSize
        val fit = (availableHeight - 2f * verticalPadding) / line
        return if (fit > 0f) minOf(textSize, fit) else textSize
    }

    /**
     * Half the room that a line of [textSize] px ([metrics]) leaves in a row of [rowHeight] px beside
     * [verticalPadding] px above and below, never below 0.
     */
    @JvmStatic
    fun computePadding(textSize: Float, rowHeight: Int, verticalPadding: Float, metrics: VerticalMetrics): Float =
        ((rowHeight - metrics.lineHeight * textSize - 2f * verticalPadding) / 2f).coerceAtLeast(0f)
}
