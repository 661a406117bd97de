package Q2

import app.lorritec.keyboard.GestureLabHole

// The Gesture Lab screen's (GestureLabKt) lambdas under the compiled form's names Q2.*.

/** A hole row's click: selects the row's hole by its number. */
class H_2(
    private val onSelect: Function1<Int, *>,
    @Suppress("unused") private val kind: Int,
    private val hole: GestureLabHole,
) : () -> Unit {
    override fun invoke() {
        onSelect(hole.number)
    }
}
