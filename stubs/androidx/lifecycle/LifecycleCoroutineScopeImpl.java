// Stand-in for androidx.lifecycle.LifecycleCoroutineScopeImpl (lifecycle-runtime-ktx, AAR-only): the coroutine scope
// (context f) tied to lifecycle e; once e is destroyed it stops observing and cancels f.
package androidx.lifecycle;

import kotlin.coroutines.CoroutineContext;

public final class LifecycleCoroutineScopeImpl extends l_2 implements LifecycleEventObserver {
    public final Lifecycle e;
    public final CoroutineContext f;

    public LifecycleCoroutineScopeImpl(Lifecycle lifecycle, CoroutineContext context) {
        this.e = lifecycle;
        this.f = context;
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) kotlinx.coroutines.JobKt.cancel(context, null);
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return f;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (e.getCurrentState().compareTo(Lifecycle.State.DESTROYED) <= 0) {
            e.removeObserver(this);
            kotlinx.coroutines.JobKt.cancel(f, null);
        }
    }
}
