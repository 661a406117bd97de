/*
 * A two-argument function whose constructor kind picks the call: 0 passes a PaintKey and Rendered
 * to BackdropDrawable.storeRendered, and any other value saves a ThemeSpec as JSON text.
 */
package app.lorritec.keyboard.theme;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.saveable.SaverScope;

public final class TwoArgDispatcher implements Function2 {
    public final int kind;

    public TwoArgDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        return switch (i) {
            case 0 -> BackdropDrawable.storeRendered((BackdropDrawable.PaintKey) obj, (BackdropDrawable.Rendered) obj2);
            // Arguments of the wrong type fail the casts with ClassCastException.
            default -> ThemeEditorSavers.saveSpec((SaverScope) obj, (ThemeSpec) obj2);
        };
    }
}
