// Stand-in for Jetpack Compose's ColumnScopeInstance (androidx.compose.foundation.layout.ColumnScopeInstance) under
// its shortened compiled-form name B.r_2: a is the real-name instance.
package B;

public final class r_2 {
    public static final q_2 a = (q_2) androidx.compose.foundation.layout.ColumnScopeInstance.INSTANCE;

    private r_2() {
    }
}
