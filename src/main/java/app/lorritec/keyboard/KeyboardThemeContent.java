/*
 * Function2 that captures a custom theme, a colour scheme, two callbacks and two ints. When
 * invoked, it forwards them with the composer to ThemeSettingsUi.customThemeEditor, and it does
 * not read its second argument. The stored flags are not passed as they are: they first go through
 * B0.d_2.D with their lowest bit set. modifiers is passed on unchanged.
 */
package app.lorritec.keyboard;

import P.i_2;

import app.lorritec.keyboard.theme.CustomTheme;
import app.lorritec.keyboard.theme.KeyboardColorScheme;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class KeyboardThemeContent implements Function2 {
    public final CustomTheme theme;
    public final KeyboardColorScheme colorScheme;
    public final Function0 onAction;
    public final Function1 onChange;
    public final int flags;
    public final int modifiers;

    public KeyboardThemeContent(CustomTheme customTheme, KeyboardColorScheme colorScheme, Function0 onAction, Function1 onChange, int flags, int modifiers) {
        this.theme = customTheme;
        this.colorScheme = colorScheme;
        this.onAction = onAction;
        this.onChange = onChange;
        this.flags = flags;
        this.modifiers = modifiers;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        i_2 composer = (i_2) obj;
        // ORing in 1 sets bit 0 before the value reaches B0.d_2.D. For example, flags 6 becomes 7,
        // and flags 7 stays 7.
        int changedFlags = B0.d_2.D(this.flags | 1);
        Function1 onChange = this.onChange;
        // Argument order must match customThemeEditor's parameters: theme, scheme, action
        // callback, change callback, composer, derived flags, modifiers.
        ThemeSettingsUi.customThemeEditor(this.theme, this.colorScheme, this.onAction, onChange, composer, changedFlags, this.modifiers);
        return kotlin.Unit.INSTANCE;
    }
}
