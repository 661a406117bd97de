// Stand-in for Jetpack Compose's RowScopeInstance (androidx.compose.foundation.layout.RowScopeInstance) under its
// shortened compiled-form name B.z0_2: a is the real-name instance.
package B;

public final class z0_2 {
    public static final y0_2 a = (y0_2) androidx.compose.foundation.layout.RowScopeInstance.INSTANCE;

    private z0_2() {
    }
}
