// Stand-in for Jetpack Compose's SnapshotThreadLocal (androidx.compose.runtime.internal) under its shortened
// compiled-form name P.X0_2: a() is get(), b(value) is set(value), each thread keeping its own value.
package P;

public final class X0_2<T> {
    private final ThreadLocal<T> local = new ThreadLocal<>();

    public T a() {
        return local.get();
    }

    public void b(T value) {
        local.set(value);
    }
}
