/*
 * Holds a mode, an enabled flag and a modifier, and renders GestureLabKt.ProgressPill with them on
 * each invocation. The Integer argument is only cast and checked, and the last value passed on
 * comes from B0.d_2.D(3121).
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function2;

public final class ScreenContentLambda implements Function2 {
    public final int mode;
    public final boolean enabled;
    public final androidx.compose.ui.e_2 modifier;

    public ScreenContentLambda(int mode, boolean enabled, androidx.compose.ui.e_2 modifier, int i) {
        this.mode = mode;
        this.enabled = enabled;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        P.i_2 composer = (P.i_2) obj;
        ((Integer) obj2).getClass();
        int spreadBits = B0.d_2.D(3121);
        GestureLabKt.ProgressPill(this.mode, this.enabled, this.modifier, composer, spreadBits);
        return kotlin.Unit.INSTANCE;
    }
}
