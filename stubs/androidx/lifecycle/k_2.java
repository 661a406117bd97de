// Stand-in for androidx.lifecycle.Lifecycle under its shortened compiled-form name androidx.lifecycle.k_2: a real
// Lifecycle whose a, b and c are addObserver, currentState and removeObserver; b_2 is Lifecycle.State by name.
package androidx.lifecycle;

public abstract class k_2 extends Lifecycle {
    public enum b_2 { DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED }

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
