// Stand-in for Jetpack Compose's StructuralEqualityPolicy (androidx.compose.runtime.structuralEqualityPolicy) under
// its shortened compiled-form name P.e1_2: b is the policy; o(value) is mutableFloatStateOf.
package P

class e1_2 private constructor() : R0_2<Any?>, runtime.EqualityPolicy, runtime.StatePolicy, policy.StatePolicy, runtime.StructuralEqualityPolicy,
    runtime.StatePolicies, runtime.Dp, app.compose.state.Dp {
    override fun equivalent(a: Any?, b: Any?): Boolean = a == b

    companion object {
        @JvmField
        val b = e1_2()

        @JvmStatic
        fun o(value: Float): Z_2 = androidx.compose.runtime.mutableFloatStateOf(value) as Z_2
    }
}
