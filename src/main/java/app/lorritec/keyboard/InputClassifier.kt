package app.lorritec.keyboard

import android.text.InputType
import android.view.inputmethod.EditorInfo

/** Sorts fields by how the keyboard may treat their text: plain text, a password, a terminal, or none. */
object InputClassifier {
    enum class Kind {
        /** Text that may be read, predicted and learnt from. */
        TEXT,
        PASSWORD,
        TERMINAL,
        /** A field whose text is not the keyboard's to read (no input type, remote views). */
        REMOTE,
    }

    @JvmStatic
    fun classify(info: EditorInfo?, terminalPackages: Set<String>?): Kind = when {
        info == null || info.inputType == InputType.TYPE_NULL -> Kind.REMOTE
        TerminalDetector.isTerminal(info, terminalPackages) -> Kind.TERMINAL
        KeyboardSizeListener.isPassword(info) -> Kind.PASSWORD
        else -> Kind.TEXT
    }

    @JvmStatic
    fun isTerminalEditor(info: EditorInfo, terminalPackages: Set<String>?): Boolean =
        TerminalDetector.isTerminal(info, terminalPackages)

    @JvmStatic
    fun isTerminalField(info: EditorInfo, terminalPackages: Set<String>?): Boolean =
        TerminalDetector.isTerminal(info, terminalPackages)
}
