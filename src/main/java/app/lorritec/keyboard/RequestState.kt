package app.lorritec.keyboard

import android.view.inputmethod.ExtractedTextRequest
import android.view.inputmethod.InputConnection

/**
 * What the editor shows around the cursor at one moment: the selection, the last
 * [ComposingSpan.MAX_SPAN_CHARS] characters before it and the selected text. An edit made in
 * steps is checked against the state each step should leave; [matches] tells whether the
 * editor still shows this state.
 */
data class RequestState(
    @JvmField val selectionStart: Int,
    @JvmField val selectionEnd: Int,
    @JvmField val textBefore: String,
    @JvmField val selectedText: String,
) {
    fun isCollapsed(): Boolean = selectionStart == selectionEnd

    /** The length of the text before the selection, where typed text goes. */
    fun length(): Int = selectionStart

    fun matches(ic: InputConnection): Boolean = capture(ic) == this

    companion object {
        /** Reads the editor's state, or null when the editor does not tell its selection. */
        @JvmStatic
        fun capture(ic: InputConnection): RequestState? {
            val extracted = ic.getExtractedText(ExtractedTextRequest(), 0) ?: return null
            if (extracted.selectionStart < 0) return null
            val start = extracted.startOffset + minOf(extracted.selectionStart, extracted.selectionEnd)
            val end = extracted.startOffset + maxOf(extracted.selectionStart, extracted.selectionEnd)
            val before = ic.getTextBeforeCursor(ComposingSpan.MAX_SPAN_CHARS, 0)?.toString() ?: return null
            return RequestState(start, end, before, ic.getSelectedText(0)?.toString() ?: "")
        }

        @JvmStatic
        fun fromConnection(ic: InputConnection): RequestState? = capture(ic)

        /** Whether [to] is what [from] becomes when [text] is typed at its selection, ending at [length]. */
        @JvmStatic
        fun canTransition(to: RequestState, from: RequestState, text: String, length: Int): Boolean =
            to.isCollapsed() && to.selectionStart == length &&
                to.textBefore == (from.textBefore + text).takeLast(ComposingSpan.MAX_SPAN_CHARS)

        /** [state] with a new selection, text before it and selected text (the compiled copy's mask is not needed). */
        @JvmStatic
        fun copyDefault(state: RequestState, selectionStart: Int, selectionEnd: Int, textBefore: String,
                        selectedText: String, mask: Int): RequestState =
            state.copy(selectionStart = selectionStart, selectionEnd = selectionEnd, textBefore = textBefore,
                selectedText = selectedText)
    }
}
