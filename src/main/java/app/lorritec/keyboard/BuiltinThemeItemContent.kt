package app.lorritec.keyboard

/**
 * The theme list's items for the built-in colour themes (ThemeSettingsActivity.CustomLooks.all()): one theme card each,
 * selected when it is the current theme; a click makes it current and hands its id and name to onSelect.
 */
class BuiltinThemeItemContent(
    val themes: List<ThemeSettingsActivity.BuiltinTheme>,
    val onSelect: Function2<*, *, *>,
    val currentTheme: P.c0_2<*>,
) : (Any?, Int, P.i_2, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, index: Int, composer: P.i_2, changed: Int) {
        val theme = themes[index]
        val name = composer.n(x0.E_2.b_4).let { (it as android.content.Context).getString(theme.nameRes) }
        ThemeSettingsUi.themeCard(theme, currentTheme.value == theme.id, {
            (currentTheme as P.c0_2<Any?>).value = theme.id
            (onSelect as Function2<Any?, Any?, Any?>).invoke(theme.id, name)
        }, composer, 0)
    }
}
