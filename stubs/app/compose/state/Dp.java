// Stand-in for Jetpack Compose's structural equality policy (androidx.compose.runtime.structuralEqualityPolicy)
// under its renamed compiled-form name app.compose.state.Dp; DEFAULT is P.e1_2's policy.
package app.compose.state;

public interface Dp extends P.R0_2<Object> {
    Dp DEFAULT = (Dp) P.e1_2.b;
}
