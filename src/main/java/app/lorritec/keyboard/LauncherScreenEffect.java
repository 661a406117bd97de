package app.lorritec.keyboard;

import Q3.i_2;

/**
 * Syncs the visible flag to the latest value on each run and never suspends.
 */
@Q3.e_2(c = "app.lorritec.keyboard.LauncherActivityKt$LauncherScreen$1", f = "LauncherActivity.kt", l = {}, m = "invokeSuspend")
public final class LauncherScreenEffect extends i_2 implements Y3.p_2 {
    public final P.c0_2<Boolean> visibleState;
    public final boolean initialVisible;
    public final f0.i_2 drawerState;

    public LauncherScreenEffect(P.c0_2<Boolean> mutableState, boolean isFirstLaunch, f0.i_2 drawerState, O3.d_2<? super LauncherScreenEffect> continuation) {
        super(2, (O3.d_2) continuation);
        this.visibleState = mutableState;
        this.initialVisible = isFirstLaunch;
        this.drawerState = drawerState;
    }

    @Override
    public final O3.d_2<J3.o_2> create(Object obj, O3.d_2<?> continuation) {
        // Each run gets a fresh instance carrying the same captured state, value and drawer.
        return (O3.d_2<J3.o_2>) (O3.d_2) new LauncherScreenEffect(this.visibleState, this.initialVisible, this.drawerState, (O3.d_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LauncherScreenEffect) (Object) create((i4.y_2) obj, (O3.d_2) obj2)).invokeSuspend(J3.o_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        P3.a_2 coroutineSingletons = P3.a_2.COROUTINE_SUSPENDED;
        J3.i_2.b(obj);
        P.c0_2<Boolean> state = this.visibleState;
        // This must be read before the setValue below, which overwrites it.
        boolean wasVisible = state.getValue().booleanValue();
        // drawerState.n(true) runs only on a change from visible to not visible. It does not run
        // when the flag stays false or becomes true.
        if (wasVisible && !this.initialVisible) {
            drawerState.n(true);
        }
        state.setValue(this.initialVisible);
        return J3.o_2.a;
    }
}
