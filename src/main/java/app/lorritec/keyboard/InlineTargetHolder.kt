package app.lorritec.keyboard

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection

/**
 * Which of the keyboard's own fields ([InlineField]) the keys type into, through the service's
 * inline delegate ([DictionaryKeyDelegate]), and for which input session: [sessionId] changes on
 * each [attach], so a task built for an earlier session (ConnectionStartCheck) does nothing.
 */
class InlineTargetHolder(private val service: LorriTecService) {
    @JvmField var sessionId: Long = 0
    @JvmField val controller = Controller()

    /** Edits an inline field's text and selection. */
    inner class Controller {
        /** Replaces [start]..[end] of the field's text with [text], the cursor after it; false when the range is not in the text. */
        fun handleText(field: InlineField, start: Int, end: Int, text: String): Boolean {
            if (start < 0 || start > end || end > field.text.length) return false
            field.text = field.text.substring(0, start) + text + field.text.substring(end)
            field.selectionStart = start + text.length
            field.selectionEnd = field.selectionStart
            return true
        }

        fun stateFor(field: InlineField): InlineFieldState =
            InlineFieldState(field.text, field.selectionStart, field.selectionEnd, sessionId)
    }

    /** The inline field that takes the typing (the service's inline delegate), or null when the app's field does. */
    fun activeInlineTarget(): KeyboardDelegate? = service.inlineDelegate?.takeIf { it.config is InlineField }

    /**
     * The app's field ([connection], [info]) starts a new session: typing goes back to it, so an
     * inline target is let go. True when one was.
     */
    fun attach(connection: InputConnection, info: EditorInfo): Boolean {
        sessionId++
        if (activeInlineTarget() == null) return false
        service.inlineDelegate = null
        return true
    }

    /** Types key [index] of [keys], under [modifiers] (and shift when [shifted]), into the inline field. */
    fun dispatch(keys: Array<KeyValue?>, index: Int, modifiers: Pointers.Modifiers, shifted: Boolean) {
        val target = activeInlineTarget() ?: return
        val kv = KeyModifier.modify(keys.getOrNull(index), modifiers) ?: return
        val state = controller.stateFor(target.config as InlineField)
        val start = state.clampedStart
        val end = state.clampedEnd
        when (kv.kind) {
            KeyValue.Kind.Char, KeyValue.Kind.String -> {
                val text = if (shifted) kv.string.uppercase() else kv.string
                target.dispatchText(start, end, text)
            }
            KeyValue.Kind.Keyevent -> if (kv.value == KeyEvent.KEYCODE_DEL) {
                // A selection is deleted; else the char before the cursor.
                if (start != end) target.dispatchText(start, end, "")
                else if (start > 0) target.dispatchText(Character.offsetByCodePoints(state.text, start, -1), start, "")
            }
            else -> {}
        }
    }
}
