/*
 * Composable callback that forwards the captured enabled flag, second flag and callback to
 * LauncherUiKt.AnimatedContentGate.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function2;

public final class ToggleLambda implements Function2 {
    public final boolean enabled;
    public final boolean flag;

    public final X.a_2 callback;

    /**
     * The last constructor parameter is not stored.
     */
    public ToggleLambda(boolean enabled, boolean flag, X.a_2 callback, int changed) {
        this.enabled = enabled;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object state, Object value) {
        P.i_2 composer = (P.i_2) state;
        ((Integer) value).intValue();
        // The second argument is unboxed but not used. The gate also receives the composer and a
        // fixed value built from 385.
        LauncherUiKt.AnimatedContentGate(enabled, flag, callback, composer, B0.d_2.D(385));
        return kotlin.Unit.INSTANCE;
    }
}
