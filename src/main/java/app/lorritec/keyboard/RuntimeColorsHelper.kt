package app.lorritec.keyboard

/** The clipboard pane's colours from a runtime (user-made) theme, and how they win over the theme's attributes. */
object RuntimeColorsHelper {
    /** Colours of the runtime theme; 0 is unset. */
    class RuntimeColors(
        val accent: Int = 0,
        val textColor: Int = 0,
        val subLabel: Int = 0,
        val contentColor: Int = 0,
        val secondaryColor: Int = 0,
        val secondaryTextColor: Int = 0,
    )

    /** A set runtime colour wins while a runtime theme is on; then the theme attribute's value, then the fallback. */
    @JvmStatic
    fun resolve(isRuntime: Boolean, runtimeColor: Int, resolved: Int?, fallback: Int): Int =
        if (isRuntime && runtimeColor != 0) runtimeColor else resolved ?: fallback
}
