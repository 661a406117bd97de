/*
 * Holds a hub callback and a lifecycle observer that were registered together, so that one effect
 * cleanup can take both away when the effect leaves the composition.
 */
package app.lorritec.keyboard;

import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import runtime.EffectHandle;
import kotlin.jvm.functions.Function0;

/** Effect cleanup for a hub registration paired with a lifecycle observer: dispose undoes both. */
public final class ListenerDisposable implements EffectHandle {
    public final ContextHub hub;
    public final Function0 callback;
    public final LifecycleOwner owner;
    public final LifecycleEventObserver observer;

    public ListenerDisposable(ContextHub hub, Function0 callback, LifecycleOwner owner, LifecycleEventObserver observer) {
        this.hub = hub;
        this.callback = callback;
        this.owner = owner;
        this.observer = observer;
    }

    @Override
    public void dispose() {
        // Dispose removes exactly the callback and observer held here, so the constructor must get
        // the very objects that were registered.
        hub.unregister(callback);
        owner.getLifecycle().removeObserver(observer);
    }
}
