package R2

// The Gesture Lab screen's (GestureLabKt) lambdas under the compiled form's names R2.*.

/** A zone chip's semantics: its description, and whether its zone is complete (shown as selected). */
class T_2(private val description: String, private val complete: Boolean) : (C0.C_2) -> Unit {
    override fun invoke(receiver: C0.C_2) {
        C0.y_2.g(receiver, description)
        C0.y_2.j(receiver, complete)
    }
}
