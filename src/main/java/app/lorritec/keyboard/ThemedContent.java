/*
 * A Function3 that captures a label, a theme, a theme-change callback and two P.c0_2 preview
 * holders. On a non-skipped invoke it wraps all five in a new ThemeButtonClick and passes it, with
 * SettingsComposables.buttonContent, to N.k0_2.d. The only value it computes itself is $label !=
 * null. Nothing is cached between calls, so each non-skipped invoke builds a fresh
 * ThemeButtonClick.
 */
package app.lorritec.keyboard;

import P.i_2;

import app.lorritec.keyboard.theme.CustomTheme;
import app.lorritec.keyboard.theme.KeyboardColorScheme;
import app.lorritec.keyboard.theme.ThemeSpec;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class ThemedContent implements Function3 {
	public final String $label;
	public final Function1<CustomTheme, kotlin.Unit> $onThemeChange;
	public final P.c0_2<KeyboardColorScheme> $previewColorScheme;
	public final P.c0_2<ThemeSpec> $previewThemeSpec;
	public final CustomTheme $theme;
	
	public ThemedContent(String label, CustomTheme theme, Function1<? super CustomTheme, kotlin.Unit> onThemeChange, P.c0_2<KeyboardColorScheme> previewColorScheme, P.c0_2<ThemeSpec> previewThemeSpec) {
		this.$label = label;
		this.$theme = theme;
		// The cast from Function1<? super CustomTheme, ...> to Function1<CustomTheme, ...> is
		// unchecked. It holds because a callback that accepts a supertype of CustomTheme also
		// accepts CustomTheme itself.
		this.$onThemeChange = (Function1<CustomTheme, kotlin.Unit>) onThemeChange;
		this.$previewColorScheme = previewColorScheme;
		this.$previewThemeSpec = previewThemeSpec;
	}
	
	@Override
	public final Object invoke(Object scope, Object composerArg, Object changed) {
		i_2 composer = (i_2) composerArg;
		// Skip when the inputs are unchanged and the composer allows skipping
		if ((((Number) changed).intValue() & 0x51) == 16 && composer.y()) {
			composer.e();
		} else {
			// The button is enabled only when a label is present
			N.k0_2.d(new ThemeButtonClick(this.$label, this.$theme, this.$onThemeChange, this.$previewColorScheme, this.$previewThemeSpec), null, this.$label != null, null, null, null, null, SettingsComposables.buttonContent, composer, 805306368, 506);
		}
		return kotlin.Unit.INSTANCE;
	}
}
