// Stand-in for Jetpack Compose ui-text (TextStyle, SpanStyle, ParagraphStyle, AnnotatedString, TextRange,
// buildAnnotatedString): plain values; a Text shows the string and the style's size, weight and colour.
package androidx.compose.ui.text

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.style.TextMotion
import androidx.compose.ui.unit.TextUnit

/**
 * Styles are plain data classes. TextStyle splits into its SpanStyle and ParagraphStyle parts and
 * can be rebuilt from them. merge takes each field of the other style wherever that field is set.
 * AnnotatedString.Builder records the start index of each pushed style until pop closes its range
 * at the current length.
 */
class PlatformTextStyle(val includeFontPadding: Boolean = false)

/** The platform part of a span style (Compose's PlatformSpanStyle); nothing here sets one. */
class PlatformSpanStyle

@Immutable
data class TextStyle(
    val color: Color = Color.Unspecified,
    val fontSize: TextUnit = TextUnit.Unspecified,
    val fontWeight: FontWeight? = null,
    val fontStyle: FontStyle? = null,
    val fontSynthesis: FontSynthesis? = null,
    val fontFamily: FontFamily? = null,
    val fontFeatureSettings: String? = null,
    val letterSpacing: TextUnit = TextUnit.Unspecified,
    val baselineShift: BaselineShift? = null,
    val textGeometricTransform: TextGeometricTransform? = null,
    val localeList: LocaleList? = null,
    val background: Color = Color.Unspecified,
    val textDecoration: TextDecoration? = null,
    val shadow: Shadow? = null,
    val textAlign: TextAlign = TextAlign.Unspecified,
    val textDirection: TextDirection = TextDirection.Unspecified,
    val lineHeight: TextUnit = TextUnit.Unspecified,
    val textIndent: TextIndent? = null,
    val platformStyle: PlatformTextStyle? = null,
    val lineHeightStyle: LineHeightStyle? = null,
    val lineBreak: LineBreak = LineBreak.Unspecified,
    val hyphens: Hyphens = Hyphens.Unspecified,
    val textMotion: TextMotion? = null,
) : text.ParagraphStyleHolder(null) {
    /** A style of its span and paragraph parts, as real Compose builds it. */
    constructor(spanStyle: SpanStyle, paragraphStyle: ParagraphStyle, platformStyle: PlatformTextStyle?) : this(
        spanStyle.color, spanStyle.fontSize, spanStyle.fontWeight, spanStyle.fontStyle, spanStyle.fontSynthesis,
        spanStyle.fontFamily, spanStyle.fontFeatureSettings, spanStyle.letterSpacing, spanStyle.baselineShift,
        spanStyle.textGeometricTransform, spanStyle.localeList, spanStyle.background, spanStyle.textDecoration,
        spanStyle.shadow, paragraphStyle.textAlign, paragraphStyle.textDirection, paragraphStyle.lineHeight,
        paragraphStyle.textIndent, platformStyle, paragraphStyle.lineHeightStyle, paragraphStyle.lineBreak,
        paragraphStyle.hyphens, paragraphStyle.textMotion,
    )

    val spanStyle: SpanStyle get() = toSpanStyle()
    val paragraphStyle: ParagraphStyle get() = toParagraphStyle()

    override fun toTextStyle(): TextStyle = this

    fun merge(other: TextStyle?): TextStyle {
        if (other == null || other == Default) return this
        return TextStyle(
            color = if (other.color.value != Color.Unspecified.value) other.color else color,
            fontSize = if (other.fontSize.rawType != 0L) other.fontSize else fontSize,
            fontWeight = other.fontWeight ?: fontWeight,
            fontStyle = other.fontStyle ?: fontStyle,
            fontSynthesis = other.fontSynthesis ?: fontSynthesis,
            fontFamily = other.fontFamily ?: fontFamily,
            fontFeatureSettings = other.fontFeatureSettings ?: fontFeatureSettings,
            letterSpacing = if (other.letterSpacing.rawType != 0L) other.letterSpacing else letterSpacing,
            baselineShift = other.baselineShift ?: baselineShift,
            textGeometricTransform = other.textGeometricTransform ?: textGeometricTransform,
            localeList = other.localeList ?: localeList,
            background = if (other.background.value != Color.Unspecified.value) other.background else background,
            textDecoration = other.textDecoration ?: textDecoration,
            shadow = other.shadow ?: shadow,
            textAlign = if (other.textAlign != TextAlign.Unspecified) other.textAlign else textAlign,
            textDirection = if (other.textDirection != TextDirection.Unspecified) other.textDirection else textDirection,
            lineHeight = if (other.lineHeight.rawType != 0L) other.lineHeight else lineHeight,
            textIndent = other.textIndent ?: textIndent,
            platformStyle = other.platformStyle ?: platformStyle,
            lineHeightStyle = other.lineHeightStyle ?: lineHeightStyle,
            lineBreak = if (other.lineBreak != LineBreak.Unspecified) other.lineBreak else lineBreak,
            hyphens = if (other.hyphens != Hyphens.Unspecified) other.hyphens else hyphens,
            textMotion = other.textMotion ?: textMotion,
        )
    }

    operator fun plus(other: TextStyle): TextStyle = merge(other)

    fun toSpanStyle(): SpanStyle = SpanStyle(color, fontSize, fontWeight, fontStyle, fontSynthesis, fontFamily,
        fontFeatureSettings, letterSpacing, baselineShift, textGeometricTransform, localeList, background,
        textDecoration, shadow)

    fun toParagraphStyle(): ParagraphStyle = ParagraphStyle(textAlign, textDirection, lineHeight, textIndent,
        lineHeightStyle = lineHeightStyle, lineBreak = lineBreak, hyphens = hyphens, textMotion = textMotion)

    companion object {
        val Default = TextStyle()
    }
}

@Immutable
data class SpanStyle(
    val color: Color = Color.Unspecified,
    val fontSize: TextUnit = TextUnit.Unspecified,
    val fontWeight: FontWeight? = null,
    val fontStyle: FontStyle? = null,
    val fontSynthesis: FontSynthesis? = null,
    val fontFamily: FontFamily? = null,
    val fontFeatureSettings: String? = null,
    val letterSpacing: TextUnit = TextUnit.Unspecified,
    val baselineShift: BaselineShift? = null,
    val textGeometricTransform: TextGeometricTransform? = null,
    val localeList: LocaleList? = null,
    val background: Color = Color.Unspecified,
    val textDecoration: TextDecoration? = null,
    val shadow: Shadow? = null,
) {
    /** The full form real Compose builds: the colour as a foreground style, with platform and draw styles (unused here). */
    constructor(
        textForegroundStyle: androidx.compose.ui.text.style.TextForegroundStyle, fontSize: TextUnit, fontWeight: FontWeight?,
        fontStyle: FontStyle?, fontSynthesis: FontSynthesis?, fontFamily: FontFamily?, fontFeatureSettings: String?,
        letterSpacing: TextUnit, baselineShift: BaselineShift?, textGeometricTransform: TextGeometricTransform?,
        localeList: LocaleList?, background: Color, textDecoration: TextDecoration?, shadow: Shadow?,
        platformStyle: PlatformSpanStyle?, drawStyle: androidx.compose.ui.graphics.drawscope.DrawStyle?,
    ) : this(textForegroundStyle.color, fontSize, fontWeight, fontStyle, fontSynthesis, fontFamily, fontFeatureSettings,
        letterSpacing, baselineShift, textGeometricTransform, localeList, background, textDecoration, shadow)

    val textForegroundStyle: androidx.compose.ui.text.style.TextForegroundStyle
        get() = androidx.compose.ui.text.style.TextForegroundStyle.from(color)
    /**
     * This is always null here, and the full constructor drops its platformStyle and drawStyle
     * arguments, unlike Compose, which keeps them.
     */
    val platformStyle: PlatformSpanStyle? get() = null
    val drawStyle: androidx.compose.ui.graphics.drawscope.DrawStyle? get() = null
}

@Immutable
data class ParagraphStyle(
    val textAlign: TextAlign = TextAlign.Unspecified,
    val textDirection: TextDirection = TextDirection.Unspecified,
    val lineHeight: TextUnit = TextUnit.Unspecified,
    val textIndent: TextIndent? = null,
    val platformStyle: PlatformTextStyle? = null,
    val lineHeightStyle: LineHeightStyle? = null,
    val lineBreak: LineBreak = LineBreak.Unspecified,
    val hyphens: Hyphens = Hyphens.Unspecified,
    val textMotion: TextMotion? = null,
)

@JvmInline
value class TextRange(val packedValue: Long) {
    val start: Int get() = (packedValue shr 32).toInt()
    val end: Int get() = packedValue.toInt()
    val min: Int get() = Math.min(start, end)
    val max: Int get() = Math.max(start, end)
    val collapsed: Boolean get() = start == end
    val length: Int get() = max - min

    companion object {
        val Zero = TextRange(0)
    }
}

/**
 * Negative indices are not checked here, unlike Compose, which rejects them.
 */
fun TextRange(start: Int, end: Int): TextRange = TextRange((start.toLong() shl 32) or (end.toLong() and 0xffffffffL))
fun TextRange(index: Int): TextRange = TextRange(index, index)

/** A text with styled ranges. */
@Immutable
class AnnotatedString(
    val text: String,
    val spanStyles: List<Range<SpanStyle>> = emptyList(),
    val paragraphStyles: List<Range<ParagraphStyle>> = emptyList(),
) : E0.b_2(), CharSequence {
    /** text, under its compiled-form name (a field, and a getter for the callers that call it) */
    @JvmField
    val e: String = text

    fun e(): String = text

    data class Range<T>(val item: T, val start: Int, val end: Int, val tag: String = "")

    override val length: Int get() = text.length
    override fun get(index: Int): Char = text[index]
    // The slice keeps no styles here, whereas Compose carries over the style ranges that fall
    // inside it.
    override fun subSequence(startIndex: Int, endIndex: Int): AnnotatedString = AnnotatedString(text.substring(startIndex, endIndex))
    override fun toString() = text
    // Paragraph styles are not compared here, unlike Compose, where they count toward equality
    // too.
    override fun equals(other: Any?) = other is AnnotatedString && other.text == text && other.spanStyles == spanStyles
    override fun hashCode() = text.hashCode()
    // Paragraph styles of both operands are dropped here, unlike Compose, which keeps them shifted
    // like the span styles.
    operator fun plus(other: AnnotatedString): AnnotatedString =
        AnnotatedString(text + other.text, spanStyles + other.spanStyles.map { it.copy(start = it.start + length, end = it.end + length) })

    class Builder(capacity: Int = 16) : Appendable {
        private val sb = StringBuilder(capacity)
        private val spans = ArrayList<Range<SpanStyle>>()
        private val paragraphs = ArrayList<Range<ParagraphStyle>>()
        private val open = ArrayList<Pair<Any, Int>>()

        constructor(text: String) : this() { sb.append(text) }
        constructor(text: AnnotatedString) : this() { append(text) }

        val length: Int get() = sb.length

        override fun append(value: CharSequence?): Builder { if (value is AnnotatedString) append(value) else sb.append(value); return this }
        override fun append(value: CharSequence?, startIndex: Int, endIndex: Int): Builder { sb.append(value, startIndex, endIndex); return this }
        override fun append(value: Char): Builder { sb.append(value); return this }
        fun append(text: String) { sb.append(text) }
        // Only span styles are copied over here, unlike Compose, which also carries the appended
        // text's paragraph styles.
        fun append(text: AnnotatedString) {
            val base = sb.length
            sb.append(text.text)
            for (s in text.spanStyles) spans.add(s.copy(start = s.start + base, end = s.end + base))
        }
        fun addStyle(style: SpanStyle, start: Int, end: Int) { spans.add(Range(style, start, end)) }
        fun addStyle(style: ParagraphStyle, start: Int, end: Int) { paragraphs.add(Range(style, start, end)) }
        fun pushStyle(style: SpanStyle): Int { open.add(style to sb.length); return open.size - 1 }
        fun pushStyle(style: ParagraphStyle): Int { open.add(style to sb.length); return open.size - 1 }
        fun pop() {
            val (style, start) = open.removeAt(open.size - 1)
            if (style is SpanStyle) spans.add(Range(style, start, sb.length))
            else if (style is ParagraphStyle) paragraphs.add(Range(style, start, sb.length))
        }
        // An index at or past the open count pops nothing here, whereas Compose rejects it.
        fun pop(index: Int) { while (open.size > index) pop() }
        fun toAnnotatedString(): AnnotatedString = AnnotatedString(sb.toString(), spans.toList(), paragraphs.toList())
    }
}

inline fun buildAnnotatedString(builder: AnnotatedString.Builder.() -> Unit): AnnotatedString =
    AnnotatedString.Builder().apply(builder).toAnnotatedString()

inline fun <R : Any> AnnotatedString.Builder.withStyle(style: SpanStyle, block: AnnotatedString.Builder.() -> R): R {
    val index = pushStyle(style)
    return try { block(this) } finally { pop(index) }
}

inline fun <R : Any> AnnotatedString.Builder.withStyle(style: ParagraphStyle, block: AnnotatedString.Builder.() -> R): R {
    val index = pushStyle(style)
    return try { block(this) } finally { pop(index) }
}
