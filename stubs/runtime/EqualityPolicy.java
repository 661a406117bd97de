// Stand-in for Jetpack Compose's structural equality policy (androidx.compose.runtime.structuralEqualityPolicy)
// under its renamed compiled-form name runtime.EqualityPolicy; P.e1_2 is the policy.
package runtime;

public interface EqualityPolicy extends P.R0_2<Object> {
    EqualityPolicy DEFAULT = (EqualityPolicy) P.e1_2.b;
}
