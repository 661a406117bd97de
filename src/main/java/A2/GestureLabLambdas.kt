package A2

// The Gesture Lab screen's (GestureLabKt) lambdas under the compiled form's names A2.*.

/** The hole canvas's semantics: none, the drawing is decoration. */
class k_2(@Suppress("unused") private val kind: Int) : (C0.C_2) -> Unit {
    override fun invoke(receiver: C0.C_2) {}
}
