/*
 * Holds a built-in theme, an enabled flag and a done callback, and when invoked with a composer
 * forwards them to ThemeSettingsUi.themeCard.
 */
package app.lorritec.keyboard;

import P.i_2;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;

public final class ThemeContent implements Function2 {
    public final ThemeSettingsActivity.BuiltinTheme settings;
    public final boolean enabled;
    public final Function0 onDone;

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        i_2 composer = (i_2) composerArg;
        ((Integer) flagsArg).getClass();
        // flagsArg is only cast and dereferenced, so a null or non-Integer argument throws; the
        // flags passed on are always the result of B0.d_2.D(1).
        int changedFlags = B0.d_2.D(1);
        ThemeSettingsUi.themeCard(this.settings, this.enabled, this.onDone, composer, changedFlags);
        return kotlin.Unit.INSTANCE;
    }

    public ThemeContent(ThemeSettingsActivity.BuiltinTheme builtinTheme, boolean enabled, Function0 onDone, int flags) {
        this.settings = builtinTheme;
        this.enabled = enabled;
        this.onDone = onDone;
    }
}
