// Stand-in for Jetpack Compose's SnapshotStateKt__DerivedStateKt (androidx.compose.runtime) under its shortened
// compiled-form name P.S0: a is the thread's derived-state nesting level, b the thread's derived-state observers.
package P;

public final class S0 {
    public static final X0_2<Object> a = new X0_2<>();
    public static final X0_2<R.d_2<B_2>> b = new X0_2<>();

    private S0() {
    }
}
