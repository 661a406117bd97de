// Stand-in for Jetpack Compose's structural equality policy (androidx.compose.runtime.structuralEqualityPolicy)
// under its renamed compiled-form name runtime.StructuralEqualityPolicy; P.e1_2 is the policy.
package runtime;

public interface StructuralEqualityPolicy extends P.R0_2<Object> {
    StructuralEqualityPolicy INSTANCE = (StructuralEqualityPolicy) P.e1_2.b;
}
