package touch

/** An action on an int state, by [kind]; kind 5 (the theme preview's, on its height) sets the state back to 0. */
class IntStateActions(@Suppress("unused") private val kind: Int, private val state: P.a0_2) : () -> Any? {
    override fun invoke(): Any? {
        state.intValue = 0
        return Unit
    }
}
