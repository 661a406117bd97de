// Stand-in for Jetpack Compose ui-unit (Dp, TextUnit, dp, sp, em, IntSize, IntOffset, Density, LayoutDirection,
// Velocity): plain value classes as in the library.
package androidx.compose.ui.unit

@JvmInline
value class Dp(val value: Float) : Comparable<Dp> {
    operator fun plus(other: Dp) = Dp(value + other.value)
    operator fun minus(other: Dp) = Dp(value - other.value)
    operator fun unaryMinus() = Dp(-value)
    operator fun div(other: Float) = Dp(value / other)
    operator fun div(other: Int) = Dp(value / other)
    operator fun div(other: Dp): Float = value / other.value
    operator fun times(other: Float) = Dp(value * other)
    operator fun times(other: Int) = Dp(value * other)
    override operator fun compareTo(other: Dp) = value.compareTo(other.value)
    override fun toString() = if (value.isNaN()) "Dp.Unspecified" else "$value.dp"

    companion object {
        val Hairline = Dp(0f)
        val Infinity = Dp(Float.POSITIVE_INFINITY)
        val Unspecified = Dp(Float.NaN)
    }
}

inline val Int.dp: Dp get() = Dp(this.toFloat())
inline val Float.dp: Dp get() = Dp(this)
inline val Double.dp: Dp get() = Dp(this.toFloat())
operator fun Int.times(other: Dp) = Dp(this * other.value)
operator fun Float.times(other: Dp) = Dp(this * other.value)
fun min(a: Dp, b: Dp): Dp = if (a <= b) a else b
fun max(a: Dp, b: Dp): Dp = if (a >= b) a else b
fun Dp.coerceAtLeast(minimumValue: Dp): Dp = if (this < minimumValue) minimumValue else this
fun Dp.coerceAtMost(maximumValue: Dp): Dp = if (this > maximumValue) maximumValue else this
fun Dp.coerceIn(minimumValue: Dp, maximumValue: Dp): Dp = coerceAtLeast(minimumValue).coerceAtMost(maximumValue)
val Dp.isSpecified: Boolean get() = !value.isNaN()
val Dp.isUnspecified: Boolean get() = value.isNaN()

@JvmInline
value class DpOffset(val packedValue: Long)

fun DpOffset(x: Dp, y: Dp): DpOffset = DpOffset((x.value.toRawBits().toLong() shl 32) or (y.value.toRawBits().toLong() and 0xffffffffL))

@JvmInline
value class DpSize(val packedValue: Long) {
    val width: Dp get() = Dp(Float.fromBits((packedValue shr 32).toInt()))
    val height: Dp get() = Dp(Float.fromBits(packedValue.toInt()))
}

fun DpSize(width: Dp, height: Dp): DpSize =
    DpSize((width.value.toRawBits().toLong() shl 32) or (height.value.toRawBits().toLong() and 0xffffffffL))

/** A text size: the value and its unit (sp or em) packed into one long, as in the library. */
@JvmInline
value class TextUnit(val packedValue: Long) {
    val rawType: Long get() = packedValue and (0xffL shl 32)
    val value: Float get() = Float.fromBits(packedValue.toInt())
    val isSp: Boolean get() = rawType == SP
    val isEm: Boolean get() = rawType == EM
    // Arithmetic on an unspecified size keeps type 0 here, whereas Compose throws for an
    // Unspecified unit.
    operator fun times(other: Float) = pack(rawType, value * other)
    operator fun times(other: Int) = pack(rawType, value * other)
    operator fun div(other: Float) = pack(rawType, value / other)
    operator fun unaryMinus() = pack(rawType, -value)
    override fun toString() = if (isSp) "$value.sp" else if (isEm) "$value.em" else "Unspecified"

    companion object {
        @PublishedApi internal const val SP = 1L shl 32
        @PublishedApi internal const val EM = 2L shl 32
        @PublishedApi internal fun pack(type: Long, v: Float) = TextUnit(type or (v.toRawBits().toLong() and 0xffffffffL))
        /**
         * Its value bits are those of 0f here, while Compose's Unspecified packs Float.NaN.
         */
        val Unspecified = TextUnit(0L)
    }
}

val TextUnit.isSpecified: Boolean get() = rawType != 0L
val TextUnit.isUnspecified: Boolean get() = rawType == 0L
inline val Int.sp: TextUnit get() = TextUnit.pack(TextUnit.SP, this.toFloat())
inline val Float.sp: TextUnit get() = TextUnit.pack(TextUnit.SP, this)
inline val Double.sp: TextUnit get() = TextUnit.pack(TextUnit.SP, this.toFloat())
inline val Int.em: TextUnit get() = TextUnit.pack(TextUnit.EM, this.toFloat())
inline val Float.em: TextUnit get() = TextUnit.pack(TextUnit.EM, this)
inline val Double.em: TextUnit get() = TextUnit.pack(TextUnit.EM, this.toFloat())

@JvmInline
value class IntSize(val packedValue: Long) {
    val width: Int get() = (packedValue shr 32).toInt()
    val height: Int get() = packedValue.toInt()

    companion object {
        val Zero = IntSize(0L)
    }
}

fun IntSize(width: Int, height: Int): IntSize = IntSize((width.toLong() shl 32) or (height.toLong() and 0xffffffffL))

@JvmInline
value class IntOffset(val packedValue: Long) {
    val x: Int get() = (packedValue shr 32).toInt()
    val y: Int get() = packedValue.toInt()

    companion object {
        val Zero = IntOffset(0L)
    }
}

fun IntOffset(x: Int, y: Int): IntOffset = IntOffset((x.toLong() shl 32) or (y.toLong() and 0xffffffffL))

@JvmInline
value class Velocity(val packedValue: Long) {
    val x: Float get() = Float.fromBits((packedValue shr 32).toInt())
    val y: Float get() = Float.fromBits(packedValue.toInt())

    operator fun plus(other: Velocity): Velocity = Velocity(x + other.x, y + other.y)
    operator fun minus(other: Velocity): Velocity = Velocity(x - other.x, y - other.y)

    companion object {
        val Zero = Velocity(0L)
    }
}

fun Velocity(x: Float, y: Float): Velocity =
    Velocity((x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL))

enum class LayoutDirection { Ltr, Rtl }

/** Pixel density of the screen and the user's font scale; density is Q0.c_2's getDensity(). */
interface Density : Q0.Density {
    val fontScale: Float
    override fun K(): Float = fontScale
    override fun g(dp: Float): Long = TextUnit.pack(TextUnit.SP, dp / fontScale).packedValue
    override fun q(sp: Long): Float = TextUnit(sp).value * fontScale
    fun Dp.toPx(): Float = value * density
    fun Dp.roundToPx(): Int = Math.round(toPx())
    fun Int.toDp(): Dp = Dp(this / density)
    fun Float.toDp(): Dp = Dp(this / density)
    /**
     * An em or unspecified size converts as value times density here, while Compose throws unless
     * the unit is sp.
     */
    fun TextUnit.toPx(): Float = value * density * (if (isSp) fontScale else 1f)
    /**
     * Scales by fontScale for any unit here; Compose accepts only sp.
     */
    fun TextUnit.toDp(): Dp = Dp(value * fontScale)
    fun Dp.toSp(): TextUnit = TextUnit.pack(TextUnit.SP, value / fontScale)
}

fun Density(density: Float, fontScale: Float = 1f): Density {
    val pixels = density
    return object : Density {
        override fun getDensity(): Float = pixels
        override val fontScale = fontScale
    }
}

/** Size bounds for a layout pass; here nothing measures, the values are only handed on. */
data class Constraints(val minWidth: Int = 0, val maxWidth: Int = Infinity, val minHeight: Int = 0, val maxHeight: Int = Infinity) {
    val hasBoundedWidth: Boolean get() = maxWidth != Infinity
    val hasBoundedHeight: Boolean get() = maxHeight != Infinity
    val hasFixedWidth: Boolean get() = maxWidth == minWidth
    val hasFixedHeight: Boolean get() = maxHeight == minHeight

    companion object {
        const val Infinity = Int.MAX_VALUE
        /**
         * Nothing checks the ranges here, while Compose throws on a negative size or a minimum
         * above the maximum.
         */
        fun fixed(width: Int, height: Int) = Constraints(width, width, height, height)
        fun fixedWidth(width: Int) = Constraints(width, width, 0, Infinity)
        fun fixedHeight(height: Int) = Constraints(0, Infinity, height, height)
    }
}

fun Constraints.constrainWidth(width: Int) = width.coerceIn(minWidth, maxWidth)
fun Constraints.constrainHeight(height: Int) = height.coerceIn(minHeight, maxHeight)
