/*
 * Draws one item of an indexed list of custom themes. It unpacks the four untyped arguments and
 * bypasses drawing when the change bits allow. Otherwise it resolves the color scheme through a
 * composer slot and hands the scheme, name, selection flag and four action objects to
 * ThemeSettingsUi.keyboardPreview.
 */
package app.lorritec.keyboard

import P.i_2

import android.content.Context

import app.lorritec.keyboard.theme.CustomTheme
import app.lorritec.keyboard.theme.KeyboardColorScheme
import app.lorritec.keyboard.theme.ThemeProvider

class CustomThemeListItems(
	val `$customThemes`: List<CustomTheme>,
	val `$isDarkMode`: Boolean,
	val `$context`: Context,
	val `$selectedTheme$delegate`: P.c0_2<String>,
	val `$onThemeSelected`: Function2<Any?, Any?, Any?>,
	val `$onCustomThemeEdit`: P.c0_2<CustomTheme?>,
	val `$onCustomThemeDelete`: P.c0_2<String>,
	val `$exportCustomThemeLauncher`: c.j_2<*, *>,
	val `$shareCustomThemeState`: P.c0_2<String?>
) : kotlin.jvm.internal.Lambda<Any?>(4),
	Function4<Any?, Any?, Any?, Any?, Any?> {
	override fun invoke(o1: Any?, o2: Any?, o3: Any?, o4: Any?): Any? {
		val `$this$itemsIndexed` = o1 as C.c_2
		val index: Int = (o2 as Number).toInt()
		val `$composer`: i_2 = o3 as i_2
		val `$changed`: Int = (o4 as Number).toInt()
		var `$dirty`: Int = `$changed`
		// When changed has no bits under mask 14, F on the scope picks 4 or 2, which is ORed in;
		// for example, changed 0 with F true gives 4.
		if ((`$changed` and 14) == 0) {
			`$dirty` =
				(if ((`$composer`.F(`$this$itemsIndexed`))) 4 else 2) or `$changed`
		}
		// 32 or 16 from i(index) is added only when no bits under mask 112 are set. For example, 2
		// or 16 gives 18, which is not 146 under mask 731, so the theme is drawn.
		if (((if ((`$changed` and 112) == 0) `$dirty` or (if (`$composer`.i(index)) 32 else 16) else `$dirty`) and 731) == 146 && `$composer`.y()) {
			`$composer`.e()
		} else {
			val customTheme = `$customThemes`.get(index)
			`$composer`.f(1010403403)
			val themeId = "custom_${customTheme.id}"
			`$composer`.f(2110811432)
			val changed = `$composer`.F(customTheme) or `$composer`.c(
				`$isDarkMode`
			)
			var value = `$composer`.g()
			// The scheme is looked up again when F(customTheme) or c(isDarkMode) returns true or
			// the slot holds i_2.a_2.a. A null provider result falls back to the theme's colors.
			if (changed || value === i_2.a_2.a) {
				val loadedScheme = ThemeProvider.getInstance(`$context`).getColorScheme(themeId)
				value = loadedScheme ?: customTheme.colors
				`$composer`.w(value)
			}
			`$composer`.C()
			val colorScheme = value as KeyboardColorScheme
			val previewName = customTheme.name
			val cardShape = ThemeSettingsUi.sectionShape
			// The same custom_ id also keys the provider lookup and two of the actions.
			val previewSelected = (`$selectedTheme$delegate`.value as String) == themeId
			val onTheme = CustomThemeSelectAction(themeId, `$onThemeSelected`, customTheme, `$selectedTheme$delegate`)
			val onColors = CustomThemeEditAction(customTheme, `$onCustomThemeEdit`)
			val onBorders = CustomThemeDeleteAction(customTheme, `$onCustomThemeDelete`)
			val onHalo = CustomThemeExportAction(
				themeId,
				customTheme,
				`$context`,
				`$exportCustomThemeLauncher`,
				`$shareCustomThemeState`
			)
			ThemeSettingsUi.keyboardPreview(
				previewName,
				colorScheme,
				null,
				true,
				previewSelected,
				onTheme,
				onColors,
				onBorders,
				onHalo,
				null,
				false,
				`$composer`,
				3072,
				1540
			)
			`$composer`.C()
		}
		return kotlin.Unit
	}
}
