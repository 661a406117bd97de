// Stand-in for Jetpack Compose's structural equality policy (androidx.compose.runtime.structuralEqualityPolicy)
// under its renamed compiled-form name runtime.StatePolicies; P.e1_2 is the policy.
package runtime;

public interface StatePolicies extends P.R0_2<Object> {
    StatePolicies defaultPolicy = (StatePolicies) P.e1_2.b;
}
