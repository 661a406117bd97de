/*
 * Coroutine body that reconciles a shared Boolean state with the value captured at construction,
 * and finishes without suspending. It reads the current value and calls drawerState.n(true) when
 * that value was true but the captured one is false. It then writes the captured value into the
 * state. create builds a fresh copy holding the same three references, and invoke runs that copy.
 */
package app.lorritec.keyboard;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "app.lorritec.keyboard.LauncherActivityKt$LauncherScreen$1", f = "LauncherActivity.kt", l = {}, m = "invokeSuspend")
public final class LauncherScreenEffect extends i_2 implements Function2 {
    public final P.c0_2<Boolean> visibleState;
    public final boolean initialVisible;
    public final f0.i_2 drawerState;

    public LauncherScreenEffect(P.c0_2<Boolean> mutableState, boolean isFirstLaunch, f0.i_2 drawerState, kotlin.coroutines.Continuation<? super LauncherScreenEffect> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.visibleState = mutableState;
        this.initialVisible = isFirstLaunch;
        this.drawerState = drawerState;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new LauncherScreenEffect(this.visibleState, this.initialVisible, this.drawerState, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Running a freshly created copy means each launch starts from its own instance, not a
        // reused one.
        return ((LauncherScreenEffect) (Object) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the resume value is a failed Result, its exception is rethrown here before any state
        // is read.
        kotlin.ResultKt.throwOnFailure(obj);
        P.c0_2<Boolean> state = this.visibleState;
        boolean wasVisible = state.getValue().booleanValue();
        // Truth table: current true, captured false calls n(true), then sets false. Current false,
        // captured true only sets true. When the two are equal, the same value is written back and
        // n is not called.
        if (wasVisible && !this.initialVisible) {
            drawerState.n(true);
        }
        // The write happens in every case, after the possible n call, so the state ends equal to
        // initialVisible.
        state.setValue(this.initialVisible);
        return kotlin.Unit.INSTANCE;
    }
}
