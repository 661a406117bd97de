/*
 * Zero-argument callback that captures only a kind and calls one of three default factories on
 * each invoke.
 */
package app.lorritec.keyboard.customization;

import kotlin.jvm.functions.Function0;

// Shared lambda class; kind picks which body runs.
public final class DefaultValueSupplier implements Function0 {
    public final int kind;

    public DefaultValueSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Kind 0 uses the command palette default and 1 uses DynamicTemplate. Every other value
        // calls createGlyphKeyMap.
        switch (this.kind) {
            case 0:
                return CommandPaletteDialogKt.defaultValueLambda();
            case 1:
                return DynamicTemplate.defaultLambda();
            default:
                return ShortSwipeKeyCodes.createGlyphKeyMap();
        }
    }
}
