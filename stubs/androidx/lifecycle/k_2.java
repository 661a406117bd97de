// Stand-in for androidx.lifecycle.Lifecycle under its shortened compiled-form name androidx.lifecycle.k_2: a real
// Lifecycle whose a, b and c are addObserver, currentState and removeObserver; b_2 is Lifecycle.State by name, a_2 Lifecycle.Event by name.
package androidx.lifecycle;

public abstract class k_2 extends Lifecycle {
    public enum b_2 { DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED }

    public enum a_2 { ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY, ON_ANY }

    public final void a(LifecycleObserver observer) {
        addObserver(observer);
    }

    public final b_2 b() {
        return b_2.valueOf(getCurrentState().name());
    }

    public final void c(LifecycleObserver observer) {
        removeObserver(observer);
    }
}
