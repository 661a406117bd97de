package app.lorritec.keyboard;

import Q3.i_2;

@Q3.e_2(c = "app.lorritec.keyboard.LauncherActivityKt$LauncherReadyContent$1$1", f = "LauncherActivity.kt", l = {}, m = "invokeSuspend")
public final class LauncherReadyCoroutine extends i_2 implements Y3.p_2 {
    public final boolean enabled;
    public final P.c0_2<Boolean> state;

    // The arity 2 passed to super matches the two-argument invoke below.
    public LauncherReadyCoroutine(boolean enabled, P.c0_2<Boolean> state, O3.d_2<? super LauncherReadyCoroutine> continuation) {
        super(2, (O3.d_2) continuation);
        this.enabled = enabled;
        this.state = state;
    }

    @Override
    public final O3.d_2<J3.o_2> create(Object obj, O3.d_2<?> continuation) {
        // Each launch gets a fresh instance carrying the same enabled flag and state holder.
        return (O3.d_2<J3.o_2>) (O3.d_2) new LauncherReadyCoroutine(this.enabled, this.state, (O3.d_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LauncherReadyCoroutine) (Object) create((i4.y_2) obj, (O3.d_2) obj2)).invokeSuspend(J3.o_2.a);
    }

    // Completes without suspending. When enabled, state is set to false once; otherwise nothing
    // changes.
    @Override
    public final Object invokeSuspend(Object obj) {
        P3.a_2 coroutineSingletons = P3.a_2.COROUTINE_SUSPENDED;
        // J3.i_2.b runs on the resumed value before any state change.
        J3.i_2.b(obj);
        if (this.enabled) {
            float padding = LauncherDimens.padding;
            Boolean falseValue = Boolean.FALSE;
            this.state.setValue(falseValue);
        }
        return J3.o_2.a;
    }
}
