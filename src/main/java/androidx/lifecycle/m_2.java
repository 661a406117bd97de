/*
 * Suspend lambda bound to a LifecycleCoroutineScopeImpl. When run, it either adds that scope as an
 * observer of the scope's lifecycle or passes the running coroutine's context to s0_2.f. invoke
 * builds a fresh copy through create, which stores the CoroutineScope receiver in e, and then runs
 * that copy's invokeSuspend with Unit. invokeSuspend has no suspension point and returns Unit on
 * both branches.
 */
package androidx.lifecycle;

import B.s0_2;
import kotlin.jvm.functions.Function2;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "androidx.lifecycle.LifecycleCoroutineScopeImpl$register$1", f = "Lifecycle.kt", l = {}, m = "invokeSuspend")
public final class m_2 extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final LifecycleCoroutineScopeImpl f;
    public Object e;

    public m_2(LifecycleCoroutineScopeImpl owner, kotlin.coroutines.Continuation<? super m_2> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.f = owner;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        // A new instance per call keeps each run's receiver in its own e field instead of
        // overwriting the one on this instance.
        m_2 registerSuspendLambda = new m_2(this.f, (kotlin.coroutines.Continuation) continuation);
        registerSuspendLambda.e = obj;
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) registerSuspendLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((m_2) (Object) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the incoming result is a failure, before the lifecycle is read or touched.
        kotlin.ResultKt.throwOnFailure(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.e;
        LifecycleCoroutineScopeImpl lifecycleCoroutineScopeImpl = this.f;
        Lifecycle lifecycle = lifecycleCoroutineScopeImpl.e;
        // Observe the lifecycle if it is at least INITIALIZED, otherwise cancel the scope.
        if (lifecycle.getCurrentState().compareTo(Lifecycle.State.INITIALIZED) >= 0) {
            lifecycle.addObserver(lifecycleCoroutineScopeImpl);
        } else {
            s0_2.f(coroutineScope.getCoroutineContext(), null);
        }
        return kotlin.Unit.INSTANCE;
    }
}
