/*
 * A lifecycle observer that calls mergeProgress(0) on the captured progress store each time the
 * observed owner reaches ON_RESUME. Every other lifecycle event is ignored.
 */
package app.lorritec.keyboard;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class ResumeObserver2 implements LifecycleEventObserver {
    public final GestureLabProgressStore target;

    public ResumeObserver2(GestureLabProgressStore gestureLabProgressStore) {
        this.target = gestureLabProgressStore;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            this.target.mergeProgress(0);
        }
    }
}
