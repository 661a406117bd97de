/*
 * Lifecycle observer holding a lifecycle and an L1.c_2 callback: on ON_START it removes itself
 * from that lifecycle and then calls d() on the callback, and it ignores every other event.
 */
package androidx.lifecycle;

public final class j_2 implements LifecycleEventObserver {
    public final Lifecycle e;
    public final L1.c_2 f;

    public j_2(L1.c_2 callback, Lifecycle lifecycle) {
        this.e = lifecycle;
        this.f = callback;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        // Runs once on the first ON_START, then detaches itself.
        if (event == Lifecycle.Event.ON_START) {
            this.e.removeObserver(this);
            this.f.d();
        }
    }
}
