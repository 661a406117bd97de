// Stand-in for Jetpack Compose's structural equality policy (androidx.compose.runtime.structuralEqualityPolicy)
// under its renamed compiled-form name runtime.StatePolicy; P.e1_2 is the policy.
package runtime;

public interface StatePolicy extends P.R0_2<Object> {
    StatePolicy DEFAULT = (StatePolicy) P.e1_2.b;
    StatePolicy INSTANCE = (StatePolicy) P.e1_2.b;
}
