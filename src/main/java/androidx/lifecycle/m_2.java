package androidx.lifecycle;

import B.s0_2;

@Q3.DebugMetadata(c = "androidx.lifecycle.LifecycleCoroutineScopeImpl$register$1", f = "Lifecycle.kt", l = {}, m = "invokeSuspend")
public final class m_2 extends Q3.SuspendLambda implements Y3.Function2 {
    public final LifecycleCoroutineScopeImpl f;
    public Object e;

    // Owner is the scope implementation whose lifecycle receives the registration.
    public m_2(LifecycleCoroutineScopeImpl owner, O3.Continuation<? super m_2> continuation) {
        super(2, (O3.Continuation) continuation);
        this.f = owner;
    }

    @Override
    public final O3.Continuation<J3.Unit> create(Object obj, O3.Continuation<?> continuation) {
        m_2 registerSuspendLambda = new m_2(this.f, (O3.Continuation) continuation);
        // The scope passed to create is kept in e so that invokeSuspend can read it.
        registerSuspendLambda.e = obj;
        return (O3.Continuation<J3.Unit>) (O3.Continuation) registerSuspendLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invoke builds a fresh instance through create, so one lambda object can start
        // several coroutines without sharing state.
        return ((m_2) (Object) create((i4.CoroutineScope) obj, (O3.Continuation) obj2)).invokeSuspend(J3.Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        P3.CoroutineSingletons coroutineSingletons = P3.CoroutineSingletons.COROUTINE_SUSPENDED;
        J3.ResultKt.b(obj);
        i4.CoroutineScope coroutineScope = (i4.CoroutineScope) this.e;
        LifecycleCoroutineScopeImpl lifecycleCoroutineScopeImpl = this.f;
        k_2 lifecycle = lifecycleCoroutineScopeImpl.e;
        // Observe the lifecycle if it is at least INITIALIZED, otherwise cancel the scope.
        if (lifecycle.b().compareTo(k_2.b_2.INITIALIZED) >= 0) {
            lifecycle.a(lifecycleCoroutineScopeImpl);
        } else {
            s0_2.f(coroutineScope.getCoroutineContext(), null);
        }
        // Completes in a single step and never suspends, so the suspended marker read above is
        // never returned.
        return J3.Unit.a;
    }
}
