package app.lorritec.keyboard.theme

import android.content.Context
import android.content.res.Configuration
import androidx.compose.ui.graphics.Color
import app.lorritec.keyboard.AppFonts
import app.lorritec.keyboard.R

/**
 * The keyboard themes the user can pick: the built-in styles and looks, and the custom themes the
 * user made (kept by [customThemeManager], chosen as "custom_" + id).
 */
class ThemeProvider private constructor(private val context: Context) {

    val customThemeManager: CustomThemeManager by lazy { CustomThemeManager(context) }

    /** A theme's spec and the colours it renders to. */
    data class Appearance(val spec: ThemeSpec, val scheme: KeyboardColorScheme)

    /** Themes drawn at run time rather than from a style: the prefixes Config.isRuntimeTheme uses. */
    fun isRuntimeTheme(name: String): Boolean =
        name.startsWith("decorative_") || name.startsWith("custom_") || name.startsWith("look_") ||
            name.startsWith("embedded_")

    /** Whether [name] names a theme that exists: built in, a look, or a custom theme still stored. */
    fun isAvailable(name: String): Boolean = when {
        name.startsWith("custom_") -> customThemeManager.getCustomTheme(name) != null
        name.startsWith("embedded_") -> EmbeddedThemes.parse(name) != null
        else -> name.isNotBlank()
    }

    fun isThemeAvailable(name: String): Boolean = isAvailable(name)

    /**
     * The colours of theme [themeId]: a custom theme's own scheme, an embedded spec rendered over
     * its base theme, a look's palette, else the colours of the keyboard style the theme uses. [trueBlack] turns the
     * background and keys black. Null for an unknown custom or embedded id.
     */
    @JvmOverloads
    fun getColorScheme(themeId: String, trueBlack: Boolean = false): KeyboardColorScheme? {
        val scheme = when {
            themeId.startsWith("custom_") -> customThemeManager.getCustomTheme(themeId)?.colors
            themeId.startsWith("embedded_") -> EmbeddedThemes.parse(themeId)?.let { parsed ->
                val base = getColorScheme(parsed.baseThemeId) ?: return null
                ThemeSpecs.render(ThemeSpecs.flatten(parsed.spec, !isSystemLight()), base).scheme
            }
            // A look paints with its palette for the system's light or dark mode (KeyboardLookSchemes)
            themeId.startsWith(KeyboardLooks.ID_PREFIX) && KeyboardLooks.byId(themeId) != null ->
                KeyboardLookSchemes.INSTANCE.colorScheme(KeyboardLooks.paletteFor(KeyboardLooks.byId(themeId)!!, isSystemLight(), trueBlack))
            else -> styleScheme(styleFor(themeId))
        } ?: return null
        return if (trueBlack) scheme.copy(keyboardBackground = Color.Black, keyboardSurface = Color.Black, keyDefault = Color.Black) else scheme
    }

    /** The key geometry theme [themeId] declares: a look's, a custom or embedded theme's spec's; null for a style's. */
    fun lookGeometry(themeId: String): LookGeometry? = when {
        themeId.startsWith("custom_") -> customThemeManager.getCustomTheme(themeId)?.fullSpec()?.geometry
        themeId.startsWith("embedded_") -> EmbeddedThemes.parse(themeId)?.spec?.geometry
        else -> KeyboardLooks.byId(themeId)?.geometry
    }

    /** The look a custom theme paints with: its full spec rendered over its colours. */
    fun themeForCustom(theme: CustomTheme): AppFonts =
        AppFonts(context, ThemeSpecs.render(ThemeSpecs.flatten(theme.fullSpec(), !isSystemLight()), theme.colors).scheme)

    /** The spec and colours a theme starts from; unknown ids give the default style's. */
    fun baseAppearance(name: String): Appearance {
        val scheme = getColorScheme(name) ?: styleScheme(styleFor(""))
        val spec = customThemeManager.getCustomTheme(name)?.fullSpec().takeIf { name.startsWith("custom_") }
            ?: ThemeSpecs.fromScheme(scheme, name)
        return Appearance(spec, scheme)
    }

    private fun isSystemLight(): Boolean =
        (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO

    /** The keyboard style of a theme name, as Config.builtInThemeStyleId picks it. */
    private fun styleFor(name: String): Int {
        val light = isSystemLight()
        if (name.startsWith("decorative_") || name.startsWith("custom_")) return R.style.keyboard_theme_lorritec_dark
        if (name.startsWith("look_") || name.startsWith("embedded_") || name == "" || name == "glidetapdark" || name == "glidetaplight") {
            return if (name == "glidetapdark" || (name != "glidetaplight" && !light)) R.style.keyboard_theme_lorritec_dark
            else R.style.keyboard_theme_lorritec_light
        }
        return when (name) {
            "monetdark", "dark" -> R.style.keyboard_theme_dark
            "monetlight", "light" -> R.style.keyboard_theme_light
            "monet" -> if (light) R.style.keyboard_theme_light else R.style.keyboard_theme_dark
            "cobalt" -> R.style.keyboard_theme_cobalt
            "desert" -> R.style.keyboard_theme_desert
            "epaper" -> R.style.keyboard_theme_epaper
            "epaperblack" -> R.style.keyboard_theme_epaper_black
            "jungle" -> R.style.keyboard_theme_jungle
            "everforestlight" -> R.style.keyboard_theme_everforest_light
            "rosepine" -> R.style.keyboard_theme_rose_pine
            "pine" -> R.style.keyboard_theme_pine
            "black" -> R.style.keyboard_theme_black
            "jewel" -> R.style.keyboard_theme_jewel
            "white" -> R.style.keyboard_theme_white
            "altblack" -> R.style.keyboard_theme_alt_black
            else -> if (light) R.style.keyboard_theme_light else R.style.keyboard_theme_dark
        }
    }

    /** Reads the keyboard colours of a style, the attrs the keyboard view draws with. */
    private fun styleScheme(style: Int): KeyboardColorScheme {
        val a = context.obtainStyledAttributes(style, SCHEME_ATTRS)
        try {
            fun c(i: Int) = Color(a.getColor(i, 0))
            return KeyboardColorScheme(
                keyDefault = c(1), keyActivated = c(2), keyLocked = c(2), keyModifier = c(1), keySpecial = c(1),
                keyLabel = c(3), keySubLabel = c(4), keySecondaryLabel = c(4), keyBorder = c(5),
                keyBorderActivated = c(6), swipeTrail = c(8), ripple = c(2), suggestionText = c(3),
                suggestionBackground = c(7), suggestionHighConfidence = c(8), keyboardBackground = c(0),
                keyboardSurface = c(0),
            )
        } finally {
            a.recycle()
        }
    }

    companion object {
        /** The keyboard colour attrs a style is read by. */
        private val SCHEME_ATTRS = intArrayOf(
            R.attr.color_keyboard, R.attr.color_key, R.attr.color_key_activated, R.attr.color_label,
            R.attr.color_sub_label, R.attr.color_key_border, R.attr.color_key_border_activated,
            R.attr.suggestion_bar_background, R.attr.colorPrimary,
        )

        @Volatile private var instance: ThemeProvider? = null

        /** The provider once made, else null (for callers that hold only Resources). */
        val current: ThemeProvider? get() = instance

        /** The colour of [provider]'s default keyboard style at [index] of [SCHEME_ATTRS]. */
        @JvmStatic
        fun colorAt(provider: ThemeProvider, index: Int): Color {
            val a = provider.context.obtainStyledAttributes(provider.styleFor(""), SCHEME_ATTRS)
            try {
                return Color(a.getColor(index, 0))
            } finally {
                a.recycle()
            }
        }

        @JvmStatic
        fun getInstance(context: Context): ThemeProvider =
            // The provider is the application's: another application (a new process) makes its own
            instance?.takeIf { it.context === (context.applicationContext ?: context) } ?: synchronized(this) {
                instance?.takeIf { it.context === (context.applicationContext ?: context) }
                    ?: ThemeProvider(context.applicationContext ?: context).also { instance = it }
            }
    }
}
