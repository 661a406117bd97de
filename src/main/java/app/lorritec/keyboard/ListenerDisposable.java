package app.lorritec.keyboard;

import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import runtime.EffectHandle;

/** Effect cleanup for a hub registration paired with a lifecycle observer: dispose undoes both. */
public final class ListenerDisposable implements EffectHandle {
    public final ContextHub hub;
    public final Y3.a_2 callback;
    public final LifecycleOwner owner;
    public final LifecycleEventObserver observer;

    public ListenerDisposable(ContextHub hub, Y3.a_2 callback, LifecycleOwner owner, LifecycleEventObserver observer) {
        this.hub = hub;
        this.callback = callback;
        this.owner = owner;
        this.observer = observer;
    }

    @Override
    public void dispose() {
        hub.unregister(callback);
        owner.getLifecycle().removeObserver(observer);
    }
}
