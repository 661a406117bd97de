/*
 * Suspend lambda over a CoroutineScope whose single step sets state to FALSE when enabled is true
 * and leaves it alone otherwise. It has no suspension point and returns kotlin.Unit unless the
 * resumed value carries a failure.
 */
package app.lorritec.keyboard;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "app.lorritec.keyboard.LauncherActivityKt$LauncherReadyContent$1$1", f = "LauncherActivity.kt", l = {}, m = "invokeSuspend")
public final class LauncherReadyCoroutine extends i_2 implements Function2 {
    public final boolean enabled;
    public final P.c0_2<Boolean> state;

    public LauncherReadyCoroutine(boolean enabled, P.c0_2<Boolean> state, kotlin.coroutines.Continuation<? super LauncherReadyCoroutine> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.enabled = enabled;
        this.state = state;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        // The scope argument is not kept. Each create builds a fresh instance with the same
        // enabled and state and the new continuation, so repeated launches never share one object.
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new LauncherReadyCoroutine(this.enabled, this.state, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body at once on the new instance; a first argument that is not a CoroutineScope
        // throws ClassCastException.
        return ((LauncherReadyCoroutine) (Object) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // kotlin.ResultKt.throwOnFailure runs on the resumed value before any state change.
        kotlin.ResultKt.throwOnFailure(obj);
        if (this.enabled) {
            float padding = LauncherDimens.padding;
            Boolean falseValue = Boolean.FALSE;
            this.state.setValue(falseValue);
        }
        return kotlin.Unit.INSTANCE;
    }
}
