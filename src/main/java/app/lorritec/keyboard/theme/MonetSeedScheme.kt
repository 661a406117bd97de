/*
 * Builds a keyboard color scheme from the system's dynamic palette on API 31 and later, and maps
 * the monet theme names to light or dark. The caller resolves color resource ids, typically from
 * the current context. isLight chooses the mode. dynamic starts from the light or dark base scheme
 * seeded with accent1_400, then replaces the background, text, key and emoji colors with neutral
 * tones. fallbackThemeName supplies a plain light or dark name.
 */
package app.lorritec.keyboard.theme

import android.annotation.TargetApi
import colorspace.ColorConverter

object MonetSeedScheme {

    val THEME_NAMES: Set<String> = setOf("monet", "monetlight", "monetdark")

    /**
     * Only the two suffixed names force a mode; "monet" and every other name follow the system
     * setting.
     */
    fun isLight(themeName: String, systemLight: Boolean): Boolean = when (themeName) {
        "monetlight" -> true
        "monetdark" -> false
        else -> systemLight
    }

    @TargetApi(31)
    fun dynamic(
        light: Boolean,
        resolve: (resId: Int) -> Int,
    ): KeyboardColorScheme {
        // Each resource is looked up through the caller's function, and its ARGB int is converted
        // to the Long color form the scheme fields take.
        fun c(id: Int): Long = ColorConverter.fromArgb(resolve(id))

        val seed = c(android.R.color.system_accent1_400)
        // In light mode this holds neutral1_100. It feeds sheetBg; primaryText takes the
        // opposite end of the neutral range so it contrasts with primaryBg.
        val neutral900 = c(if (light) android.R.color.system_neutral1_100 else android.R.color.system_neutral1_900)
        // Fields left out of copy below keep the base scheme's values derived from the seed.
        val base = if (light) lightKeyboardColorScheme(seed) else darkKeyboardColorScheme(seed)
        return base.copy(
            primaryBg = c(if (light) android.R.color.system_neutral1_50 else android.R.color.system_neutral1_800),
            primaryText = c(if (light) android.R.color.system_neutral1_900 else android.R.color.system_neutral1_100),
            keyContent = c(if (light) android.R.color.system_neutral1_800 else android.R.color.system_neutral1_0),
            emojiPickerBg = c(if (light) android.R.color.system_neutral1_500 else android.R.color.system_neutral1_400),
            emojiAccent = seed,
            sheetBg = neutral900,
        )
    }


    /**
     * Returns a non-monet theme name matching the system mode.
     */
    fun fallbackThemeName(systemLight: Boolean): String = if (systemLight) "light" else "dark"
}
