package app.font

import androidx.compose.ui.text.font.FontWeight

/** What a typeface is looked up by in the font cache: family, weight, style, synthesis and the loader's key. */
data class GgufHeader(
    @JvmField val fontFamily: FontFamily?,
    @JvmField val fontWeight: FontWeight,
    @JvmField val fontStyle: Int,
    @JvmField val fontSynthesis: Int,
    @JvmField val resourceLoaderCacheKey: Any?,
)
