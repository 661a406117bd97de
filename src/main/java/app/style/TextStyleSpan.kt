/*
 * Holds a text block with its span styles, line limit, font attributes, spacing, alignment,
 * direction and four paddings, as a StyleSpan. It is not a data class, so equality and hashing are
 * written out by hand over all fourteen properties. The two methods must be kept in step when a
 * property is added.
 */
package app.style

import colorspace.FontAttribute
import androidx.compose.ui.text.SpanStyle

class TextStyleSpan(
    val text: String,
    val spans: List<SpanStyle>,
    val maxLines: Int,
    val fontFamily: FontAttribute?,
    val fontSize: Float,
    val fontWeight: FontAttribute?,
    val letterSpacing: Float,
    val lineHeight: Float,
    val textAlign: Int,
    val textDirection: Int,
    val paddingStart: Float,
    val paddingTop: Float,
    val paddingEnd: Float,
    val paddingBottom: Float
) : StyleSpan() {

    /**
     * Folds each property into a running hash multiplied by 31, with each absent nullable font
     * adding 0. maxLines is added directly as its Int value.
     */
    override fun hashCode(): Int {
        var hash = text.hashCode()
        hash = 31 * hash + spans.hashCode()
        hash = 31 * hash + (fontFamily?.hashCode() ?: 0)
        hash = 31 * hash + fontSize.hashCode()
        hash = 31 * hash + (fontWeight?.hashCode() ?: 0)
        hash = 31 * hash + letterSpacing.hashCode()
        hash = 31 * hash + lineHeight.hashCode()
        hash = 31 * hash + textAlign.hashCode()
        hash = 31 * hash + textDirection.hashCode()
        hash = 31 * hash + paddingStart.hashCode()
        hash = 31 * hash + paddingTop.hashCode()
        hash = 31 * hash + paddingEnd.hashCode()
        hash = 31 * hash + paddingBottom.hashCode()
        hash = 31 * hash + maxLines
        return hash
    }

    /**
     * Compares the same fourteen properties, with float fields compared by value, so a NaN in any
     * of them makes an instance equal only to itself. The spans list is checked last, after the
     * scalar checks.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TextStyleSpan) {
            return false
        }
        if (text != other.text) {
            return false
        }
        if (fontFamily != other.fontFamily) {
            return false
        }
        if (fontSize != other.fontSize) {
            return false
        }
        if (fontWeight != other.fontWeight) {
            return false
        }
        if (letterSpacing != other.letterSpacing) {
            return false
        }
        if (lineHeight != other.lineHeight) {
            return false
        }
        if (textAlign != other.textAlign) {
            return false
        }
        if (textDirection != other.textDirection) {
            return false
        }
        if (paddingStart != other.paddingStart) {
            return false
        }
        if (paddingTop != other.paddingTop) {
            return false
        }
        if (paddingEnd != other.paddingEnd) {
            return false
        }
        if (paddingBottom != other.paddingBottom) {
            return false
        }
        if (maxLines != other.maxLines) {
            return false
        }
        if (spans != other.spans) {
            return false
        }
        return true
    }
}
