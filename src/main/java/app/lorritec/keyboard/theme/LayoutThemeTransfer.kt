/*
 * Moves themes between layout XML, saved custom themes and theme specs, using the ThemeProvider
 * passed to each call. Exporting resolves a name to a ThemeSpec by its prefix and writes it as
 * XML, while importing either embeds a custom theme's full spec in layout XML or saves a spec as a
 * new custom theme.
 */
package app.lorritec.keyboard.theme

object LayoutThemeTransfer {
    fun layoutXmlWithCustomTheme(provider: ThemeProvider, layoutXml: String, toolbarThemeName: String?): String {
        // A non-custom name, an unknown custom theme or a missing full spec each leave the layout
        // unchanged.
        if (toolbarThemeName == null || !toolbarThemeName.startsWith("custom_")) {
            return layoutXml
        }
        val customTheme = provider.customThemeManager.getCustomTheme(toolbarThemeName) ?: return layoutXml
        val embedded = customTheme.fullSpec() ?: return layoutXml
        return ThemeSpecXml.replaceInLayout(layoutXml, embedded)
    }

    fun saveAsCustomTheme(provider: ThemeProvider, spec: ThemeSpec, name: String, presetName: String): CustomTheme? {
        val background = provider.baseAppearance(presetName).spec
        // The saved colors come from rendering the preset's base spec, not from spec itself.
        val colors = ThemeSpecs.render(background).scheme
        val theme = CustomTheme.fromSpec(spec, name, colors)
        return if (provider.customThemeManager.saveCustomTheme(theme)) theme else null
    }

    fun specOf(provider: ThemeProvider, themeName: String, theirName: String): ThemeSpec? = when {
        themeName.startsWith("custom_") ->
            provider.customThemeManager.getCustomTheme(themeName)?.fullSpec()

        themeName.startsWith("look_") ->
            KeyboardLooks.byId(themeName)?.let { ThemeSpecs.ofLook(it, theirName) }

        provider.isAvailable(themeName) ->
            provider.baseAppearance(themeName).spec.copy(name = theirName)

        else -> null
    }

    fun themeXml(provider: ThemeProvider, themeName: String, theirName: String): String? =
        specOf(provider, themeName, theirName)?.let { ThemeSpecXml.write(it) }
}
