// Stand-in for Jetpack Compose ui-text (style.TextAlign, TextOverflow, TextDecoration, LineBreak, LineHeightStyle,
// Hyphens, TextDirection, TextIndent, TextGeometricTransform, BaselineShift, TextMotion).
package androidx.compose.ui.text.style

import androidx.compose.ui.unit.TextUnit

@JvmInline
value class TextAlign(val value: Int) {
    companion object {
        val Left = TextAlign(1)
        val Right = TextAlign(2)
        val Center = TextAlign(3)
        val Justify = TextAlign(4)
        val Start = TextAlign(5)
        val End = TextAlign(6)
        val Unspecified = TextAlign(Int.MIN_VALUE)
    }
}

@JvmInline
value class TextOverflow(val value: Int) {
    companion object {
        val Clip = TextOverflow(1)
        val Ellipsis = TextOverflow(2)
        val Visible = TextOverflow(3)
        val StartEllipsis = TextOverflow(4)
        val MiddleEllipsis = TextOverflow(5)
    }
}

class TextDecoration(@JvmField val mask: Int) {
    operator fun plus(decoration: TextDecoration) = TextDecoration(mask or decoration.mask)
    operator fun contains(other: TextDecoration) = (mask or other.mask) == mask
    override fun equals(other: Any?) = other is TextDecoration && other.mask == mask
    override fun hashCode() = mask

    companion object {
        val None = TextDecoration(0)
        val Underline = TextDecoration(1)
        val LineThrough = TextDecoration(2)
    }
}

@JvmInline
value class LineBreak(val mask: Int) {
    companion object {
        /**
         * These are plain codes 1 to 3 here, with no strategy, strictness or word-break parts,
         * unlike Compose, which packs those three into the mask.
         */
        val Simple = LineBreak(1)
        val Heading = LineBreak(2)
        val Paragraph = LineBreak(3)
        val Unspecified = LineBreak(0)
    }
}

class LineHeightStyle(val alignment: Alignment, val trim: Trim) {
    @JvmInline
    value class Alignment(val topRatio: Float) {
        companion object {
            val Top = Alignment(0f)
            val Center = Alignment(0.5f)
            val Proportional = Alignment(-1f)
            val Bottom = Alignment(1f)
        }
    }

    @JvmInline
    value class Trim(val value: Int) {
        companion object {
            val FirstLineTop = Trim(1)
            val LastLineBottom = Trim(16)
            val Both = Trim(17)
            val None = Trim(0)
        }
    }

    companion object {
        val Default = LineHeightStyle(Alignment.Proportional, Trim.Both)
    }
}

@JvmInline
value class Hyphens(val value: Int) {
    companion object {
        val None = Hyphens(1)
        val Auto = Hyphens(2)
        val Unspecified = Hyphens(Int.MIN_VALUE)
    }
}

@JvmInline
value class TextDirection(val value: Int) {
    companion object {
        val Ltr = TextDirection(1)
        val Rtl = TextDirection(2)
        val Content = TextDirection(3)
        val ContentOrLtr = TextDirection(4)
        val ContentOrRtl = TextDirection(5)
        val Unspecified = TextDirection(Int.MIN_VALUE)
    }
}

/**
 * The defaults and None use TextUnit.Unspecified here, unlike Compose, where both indents default
 * to 0.sp.
 */
class TextIndent(val firstLine: TextUnit = TextUnit.Unspecified, val restLine: TextUnit = TextUnit.Unspecified) {
    companion object {
        val None = TextIndent(androidx.compose.ui.unit.TextUnit.Unspecified, androidx.compose.ui.unit.TextUnit.Unspecified)
    }
}

class TextGeometricTransform(@JvmField val scaleX: Float = 1f, val skewX: Float = 0f) {
    companion object {
        val None = TextGeometricTransform()
    }
}

/** How a text is coloured (Compose's TextForegroundStyle): here a plain colour. */
interface TextForegroundStyle {
    /**
     * Only a colour here; Compose's version also carries a brush and an alpha.
     */
    val color: androidx.compose.ui.graphics.Color

    fun takeOrElse(other: () -> TextForegroundStyle): TextForegroundStyle =
        if (color != androidx.compose.ui.graphics.Color.Unspecified) this else other()

    companion object {
        fun from(color: androidx.compose.ui.graphics.Color): TextForegroundStyle = ColorStyle(color)
    }

    private class ColorStyle(override val color: androidx.compose.ui.graphics.Color) : TextForegroundStyle
}

@JvmInline
value class BaselineShift(val multiplier: Float) {
    companion object {
        val Superscript = BaselineShift(0.5f)
        val Subscript = BaselineShift(-0.5f)
        val None = BaselineShift(0f)
    }
}

class TextMotion private constructor(val linearity: Int) {
    companion object {
        val Static = TextMotion(0)
        val Animated = TextMotion(1)
    }
}
