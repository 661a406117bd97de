// Stand-in for Jetpack Compose ui-text (font.FontWeight, FontFamily, FontStyle, FontSynthesis).
package androidx.compose.ui.text.font

import androidx.compose.runtime.Immutable

/**
 * Gives fonts as plain values: weights compare by their number, and each family names a system
 * typeface. Any weight is accepted here, whereas Compose requires 1 to 1000.
 */
@Immutable
open class FontWeight(val weight: Int) : Comparable<FontWeight> {
    override fun compareTo(other: FontWeight) = weight.compareTo(other.weight)
    override fun equals(other: Any?) = other is FontWeight && other.weight == weight
    override fun hashCode() = weight
    override fun toString() = "FontWeight(weight=$weight)"

    companion object {
        val Thin = FontWeight(100)
        val ExtraLight = FontWeight(200)
        val Light = FontWeight(300)
        val Normal = FontWeight(400)
        val Medium = FontWeight(500)
        val SemiBold = FontWeight(600)
        val Bold = FontWeight(700)
        val ExtraBold = FontWeight(800)
        val Black = FontWeight(900)
        val W100 = Thin
        val W200 = ExtraLight
        val W300 = Light
        val W400 = Normal
        val W500 = Medium
        val W600 = SemiBold
        val W700 = Bold
        val W800 = ExtraBold
        val W900 = Black
    }
}

@Immutable
sealed class FontFamily : J0.v_2 {
    companion object {
        val Default: SystemFontFamily = SystemFontFamily("sans-serif")
        val SansSerif = SystemFontFamily("sans-serif")
        val Serif = SystemFontFamily("serif")
        val Monospace = SystemFontFamily("monospace")
        val Cursive = SystemFontFamily("cursive")
    }
}

class SystemFontFamily internal constructor(val name: String) : FontFamily()

@JvmInline
value class FontStyle(val value: Int) {
    companion object {
        val Normal = FontStyle(0)
        val Italic = FontStyle(1)
    }
}

@JvmInline
value class FontSynthesis(val value: Int) {
    companion object {
        val None = FontSynthesis(0)
        val All = FontSynthesis(1)
        val Weight = FontSynthesis(2)
        val Style = FontSynthesis(3)
    }
}
