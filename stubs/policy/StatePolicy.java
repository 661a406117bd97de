// Stand-in for Jetpack Compose's structural equality policy (androidx.compose.runtime.structuralEqualityPolicy)
// under its renamed compiled-form name policy.StatePolicy; P.e1_2.b is the policy.
package policy;

public interface StatePolicy extends runtime.StatePolicy {
    StatePolicy INSTANCE = (StatePolicy) P.e1_2.b;
}
