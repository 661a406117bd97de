/*
 * Holds the arguments for LauncherUiKt.BrandHeader and renders it each time the function is
 * invoked with a composer and an Integer. The second argument is only cast and checked, so null
 * fails with NullPointerException, and the last value passed on comes from B0.d_2.D(513) rather
 * than from that argument.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;

public final class ComposeContentLambda2 implements Function2 {
    public final float startX, startY;
    public final ResourceCache state;
    public final boolean enabled;
    public final Function0 onDismiss;
    public final ActionThunk listener;

    public ComposeContentLambda2(float startX, float startY, ResourceCache state, boolean enabled, Function0 onDismiss, ActionThunk listener, int i) {
        this.startX = startX;
        this.startY = startY;
        this.state = state;
        this.enabled = enabled;
        this.onDismiss = onDismiss;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        P.i_2 composer = (P.i_2) obj;
        ((Integer) obj2).getClass();
        int spreadBits = B0.d_2.D(513);
        ActionThunk trailing = this.listener;
        LauncherUiKt.BrandHeader(startX, startY, state, enabled, this.onDismiss, trailing, composer, spreadBits);
        return kotlin.Unit.INSTANCE;
    }
}
