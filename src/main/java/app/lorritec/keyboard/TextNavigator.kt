package app.lorritec.keyboard

/** The clip editor's selection as a navigation key sees it: its ends and the text around and inside it. */
data class EditRequest(
    val selectionStart: Int,
    val selectionEnd: Int,
    val textBeforeSelection: String,
    val selectedText: String,
    val textAfterSelection: String,
    val extendSelection: Boolean,
    val wholeWord: Boolean,
)

/** Moves the clip editor's selection head by a word or to an end of the text, keeping the anchor when extending. */
object TextNavigator {
    enum class Command { WORD_BACK, WORD_FORWARD, TEXT_START, TEXT_END }

    sealed class Outcome {
        class Success(val start: Int, val end: Int) : Outcome()
        object Unchanged : Outcome()
    }

    fun apply(command: Command, req: EditRequest): Outcome {
        val text = req.textBeforeSelection + req.selectedText + req.textAfterSelection
        val head = req.selectionEnd
        var i = head
        when (command) {
            Command.WORD_BACK -> {
                while (i > 0 && !text[i - 1].isLetterOrDigit()) i--
                while (i > 0 && (text[i - 1].isLetterOrDigit() || !req.wholeWord)) { i--; if (!req.wholeWord) break }
            }
            Command.WORD_FORWARD -> {
                while (i < text.length && !text[i].isLetterOrDigit()) i++
                while (i < text.length && (text[i].isLetterOrDigit() || !req.wholeWord)) { i++; if (!req.wholeWord) break }
            }
            Command.TEXT_START -> i = 0
            Command.TEXT_END -> i = text.length
        }
        if (i == head) return Outcome.Unchanged
        return Outcome.Success(if (req.extendSelection) req.selectionStart else i, i)
    }
}
