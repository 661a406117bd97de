/*
 * Wraps a float callback so every value first passes through ThemeEditorSections.snapToStep with
 * the stored d4.e_2 value and scale. Only the snapped result reaches the delegate.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function1;

public final class ScaledValueCallback implements Function1 {
    public final Function1 delegate;
    public final d4.e_2 converter;
    public final float scale;

    public ScaledValueCallback(Function1 function1, d4.e_2 range, float f) {
        this.delegate = function1;
        this.converter = range;
        this.scale = f;
    }

    @Override
    public final Object invoke(Object obj) {
        this.delegate.invoke(ThemeEditorSections.snapToStep((Float) obj, this.converter, this.scale));
        return kotlin.Unit.INSTANCE;
    }
}
