/*
 * Captures the arguments of ThemeSettingsUi.keyboardPreview and replays them on each invocation.
 * These include a name, a colour scheme, hint and animation flags, callbacks and a backdrop. The
 * mask is derived from the stored bits, while flags passes through unchanged as the last argument.
 */
package app.lorritec.keyboard;

import app.lorritec.keyboard.theme.KeyboardColorScheme;
import app.lorritec.keyboard.theme.LookBackdrop;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;

public final class KeyboardPreviewLambda implements Function2 {
    public final String name;
    public final KeyboardColorScheme scheme;
    public final String subtitle;
    public final boolean showHints;
    public final boolean animated;
    public final Function0 onTap;
    public final ApplyThemeAction applyAction;
    public final ThemeIdSetter setter;
    public final Function0 onReset;
    public final LookBackdrop backdrop;
    public final boolean dark;
    public final int bits;
    public final int flags;

    public KeyboardPreviewLambda(String name, KeyboardColorScheme scheme, String subtitle, boolean showHints, boolean animated, Function0 onTap, ApplyThemeAction applyAction, ThemeIdSetter setter, Function0 onReset, LookBackdrop backdrop, boolean dark, int bits, int flags) {
        this.name = name;
        this.scheme = scheme;
        this.subtitle = subtitle;
        this.showHints = showHints;
        this.animated = animated;
        this.onTap = onTap;
        this.applyAction = applyAction;
        this.setter = setter;
        this.onReset = onReset;
        this.backdrop = backdrop;
        this.dark = dark;
        this.bits = bits;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        P.i_2 ctx = (P.i_2) composer;
        ((Integer) changed).getClass();
        // Bit 0 is forced on before B0.d_2.D is called. For example, bits = 6 gives D(7), and bits
        // = 7 also gives D(7).
        int $changed = B0.d_2.D(bits | 1);
        boolean darkValue = this.dark;
        int flagsValue = this.flags;
        ThemeSettingsUi.keyboardPreview(name, scheme, subtitle, showHints, animated, onTap, applyAction, setter, onReset, backdrop, darkValue, ctx, $changed, flagsValue);
        return kotlin.Unit.INSTANCE;
    }
}
