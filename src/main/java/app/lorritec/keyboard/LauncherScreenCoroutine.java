/*
 * Watches a state holder's isActive flag and runs a dismissal step when it goes from true to
 * false. visibleState keeps the value seen on the previous run: invokeSuspend compares it with the
 * current isActive, acts on a true-to-false change, then stores the current value. create builds a
 * fresh instance over the same four references, and invoke creates one and runs invokeSuspend at
 * once with Unit.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function2;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "app.lorritec.keyboard.LauncherActivityKt$LauncherScreen$2", f = "LauncherActivity.kt", l = {}, m = "invokeSuspend")
public final class LauncherScreenCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final P.c0_2<Boolean> visibleState;
    public final x0.C0_2 onDismiss;
    public final f0.i_2 drawerState;
    public final P.c0_2 stateHolder;

    // The parameters come in a different order from the fields, and create passes them in this
    // constructor order.
    public LauncherScreenCoroutine(f0.i_2 r1, x0.C0_2 r2, P.c0_2 v, P.c0_2 s, kotlin.coroutines.Continuation c) {
        super(2, c);
        this.visibleState = v;
        this.onDismiss = r2;
        this.drawerState = r1;
        this.stateHolder = s;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new LauncherScreenCoroutine(this.drawerState, this.onDismiss, this.visibleState, this.stateHolder, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LauncherScreenCoroutine) (Object) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // React only to the transition from active to inactive.
        if (this.visibleState.getValue().booleanValue() && !((StateHolder) this.stateHolder.getValue()).isActive()) {
            this.drawerState.n(true);
            if (this.onDismiss != null) {
                this.onDismiss.b();
            }
        }
        // The value is written on every run. With a stored true and isActive false, the dismissal
        // runs once, and the stored false stops it from repeating on the next run.
        this.visibleState.setValue(
                ((StateHolder) this.stateHolder.getValue()).isActive()
        );
        return kotlin.Unit.INSTANCE;
    }
}
