// Stand-in for Jetpack Compose foundation's TextFieldPreparedSelection (androidx.compose.foundation.text
// .TextFieldPreparedSelection) under its shortened compiled-form name J.u0_2, with the members the compiled form
// reads: g the text, f the selection (a packed TextRange: start high, end low), e the TextPreparedSelectionState
// (a: the x position cached by vertical moves), e() isLtr and l(start, end) setSelection.
package J

import androidx.compose.ui.text.AnnotatedString

class u0_2(
    @JvmField val g: AnnotatedString,
    @JvmField var f: Long,
    @JvmField val e: State = State(),
    private val ltr: Boolean = true,
) {
    /** TextPreparedSelectionState */
    class State {
        /** cachedX */
        @JvmField var a: Float? = null
    }

    /** isLtr */
    fun e(): Boolean = ltr

    /** setSelection(start, end) */
    fun l(start: Int, end: Int) {
        f = A2.l_2.f(start, end)
    }
}
