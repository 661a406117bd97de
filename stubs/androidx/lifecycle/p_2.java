// Stand-in for androidx.lifecycle.LifecycleEventObserver under its shortened compiled-form name androidx.lifecycle.p_2:
// e(owner, event) is onStateChanged with the event as k_2.a_2 (Lifecycle.Event by name); a real Lifecycle calls it
// through onStateChanged.
package androidx.lifecycle;

public interface p_2 extends LifecycleEventObserver {
    void e(r_2 owner, k_2.a_2 event);

    @Override
    default void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        e(source instanceof r_2 ? (r_2) source : null, k_2.a_2.valueOf(event.name()));
    }
}
