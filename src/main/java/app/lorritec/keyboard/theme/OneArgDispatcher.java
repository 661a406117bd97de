/*
 * A one-argument function whose constructor kind picks the call: 0 maps a PaintKey through
 * BackdropDrawable.fromPaintKey, and any other value parses a JSON string into a colour scheme.
 */
package app.lorritec.keyboard.theme;

import kotlin.jvm.functions.Function1;

public final class OneArgDispatcher implements Function1 {
    public final int kind;

    public OneArgDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        return switch (i) {
            case 0 -> BackdropDrawable.fromPaintKey((BackdropDrawable.PaintKey) obj);
            // A wrongly typed argument fails the cast with ClassCastException.
            default -> ThemeEditorSavers.restoreColorScheme((String) obj);
        };
    }
}
