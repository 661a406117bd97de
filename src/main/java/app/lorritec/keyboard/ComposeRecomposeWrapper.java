/*
 * Stores the arguments of a LauncherUiKt.ReadyState call and replays that call each time it is
 * invoked. The composer must be an i_2 and changed a non-null Integer, or the casts throw.
 */
package app.lorritec.keyboard;

import P.i_2;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;

public final class ComposeRecomposeWrapper implements Function2 {
    public final boolean enabled;
    public final boolean visible;
    public final Function0 onDismiss;
    public final int flags;

    public ComposeRecomposeWrapper(boolean enabled, boolean visible, Function0 onDismiss, int flags) {
        this.enabled = enabled;
        this.visible = visible;
        this.onDismiss = onDismiss;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        i_2 composer1 = (i_2) composer;
        ((Integer) changed).intValue();
        // flags | 1 forces bit 0 on before B0.d_2.D: stored flags 6 go in as 7, and flags 7 stay
        // 7.
        int changedFlags = B0.d_2.D(this.flags | 1);
        LauncherUiKt.ReadyState(this.enabled, this.visible, this.onDismiss, composer1, changedFlags);
        return kotlin.Unit.INSTANCE;
    }

}
