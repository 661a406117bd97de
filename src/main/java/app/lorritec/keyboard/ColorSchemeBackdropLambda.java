/*
 * Composable lambda that draws a keyboard sample for the captured color scheme, backdrop and
 * elevated flag. It hands all three to ThemeSettingsUi.keyboardSample.
 */
package app.lorritec.keyboard;

import runtime.ComposerHandle;

import composeutil.ComposerUtil;

import app.lorritec.keyboard.theme.KeyboardColorScheme;
import app.lorritec.keyboard.theme.LookBackdrop;
import kotlin.jvm.functions.Function2;

public final class ColorSchemeBackdropLambda implements Function2 {
    public final KeyboardColorScheme colorScheme;
    public final LookBackdrop backdrop;
    public final boolean elevated;

    /**
     * The trailing int argument is not stored.
     */
    public ColorSchemeBackdropLambda(KeyboardColorScheme keyboardColorScheme, LookBackdrop lookBackdrop, boolean z, int i) {
        this.colorScheme = keyboardColorScheme;
        this.backdrop = lookBackdrop;
        this.elevated = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ComposerHandle composerHandle = (ComposerHandle) obj;
        ((Integer) obj2).intValue();
        int spreadBits = ComposerUtil.spreadBits(65);
        LookBackdrop lookBackdrop = this.backdrop;
        boolean z = this.elevated;
        ThemeSettingsUi.keyboardSample(this.colorScheme, lookBackdrop, z, composerHandle, spreadBits);
        return kotlin.Unit.INSTANCE;
    }
}
