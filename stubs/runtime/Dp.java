// Stand-in for Jetpack Compose's structural equality policy (androidx.compose.runtime.structuralEqualityPolicy)
// under its renamed compiled-form name runtime.Dp; P.e1_2 is the policy.
package runtime;

public interface Dp extends P.R0_2<Object> {
    Dp defaultPolicy = (Dp) P.e1_2.b;
}
