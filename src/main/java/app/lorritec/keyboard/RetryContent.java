/*
 * Re-renders LauncherUiKt.MetaPill for the stored thunk, passing the stored changed value with its
 * lowest bit set through B0.d_2.D.
 */
package app.lorritec.keyboard;

import P.i_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RetryContent implements Function2 {
    public final int changed;
    public final ActionThunk thunk;

    public RetryContent(ActionThunk actionThunk, int changed) {
        this.changed = changed;
        this.thunk = actionThunk;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // getClass throws NullPointerException when the second argument is null, before anything
        // is drawn.
        obj2.getClass();
        i_2 composerHandle = (i_2) obj;
        LauncherUiKt.MetaPill(this.thunk, composerHandle, B0.d_2.D(this.changed | 1));
        return Unit.INSTANCE;
    }
}
