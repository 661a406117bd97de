package emphasis

/** A call on the field's connection, with its arguments, as InputTextSnapshot remembers the ones that gave nothing. */
sealed class InputCall {
    /** getSurroundingText([beforeLength], [afterLength], 0). */
    data class SurroundingTextCall(val beforeLength: Int, val afterLength: Int) : InputCall()

    /** getExtractedText of a request with these [token], [flags], [hintMaxLines] and [hintMaxChars]. */
    data class ExtractedTextCall(val token: Int, val flags: Int, val hintMaxLines: Int, val hintMaxChars: Int) : InputCall()

    /** getSelectedText([flags]). */
    data class SelectedTextCall(val flags: Int) : InputCall()
}
