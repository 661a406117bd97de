// Stand-in for androidx.lifecycle.LifecycleCoroutineScopeImpl (lifecycle-runtime-ktx, AAR-only): the coroutine scope
// (context f) tied to lifecycle e; once e is destroyed it stops observing and cancels f.
package androidx.lifecycle;

import kotlin.coroutines.CoroutineContext;

public final class LifecycleCoroutineScopeImpl extends l_2 implements LifecycleEventObserver {
    public final k_2 e;
    public final CoroutineContext f;

    public LifecycleCoroutineScopeImpl(k_2 lifecycle, CoroutineContext context) {
        this.e = lifecycle;
        this.f = context;
        if (lifecycle.b() == k_2.b_2.DESTROYED) kotlinx.coroutines.JobKt.cancel(context, null);
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return f;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (e.b().compareTo(k_2.b_2.DESTROYED) <= 0) {
            e.c(this);
            kotlinx.coroutines.JobKt.cancel(f, null);
        }
    }
}
