/*
 * Maps EditorInfo IME action ids and theme XML names to action kinds, with both lookups returning
 * null when nothing matches.
 */
package app.lorritec.keyboard.theme

import android.view.inputmethod.EditorInfo

/** [id] is the EditorInfo IME action id this kind covers, or -1
 * for [ENTER], which is not a platform action. */
enum class ActionKind(val id: Int, val xmlName: String) {
    GO(EditorInfo.IME_ACTION_GO, "go"),
    SEARCH(EditorInfo.IME_ACTION_SEARCH, "search"),
    SEND(EditorInfo.IME_ACTION_SEND, "send"),
    NEXT(EditorInfo.IME_ACTION_NEXT, "next"),
    DONE(EditorInfo.IME_ACTION_DONE, "done"),
    PREVIOUS(EditorInfo.IME_ACTION_PREVIOUS, "previous"),
    /** Not an EditorInfo id: the Enter key. */
    ENTER(-1, "enter");

    companion object {
        /**
         * ENTER is skipped so that an id of -1 never resolves to it.
         */
        fun of(imeActionId: Int): ActionKind? =
            entries.find { it != ENTER && it.id == imeActionId }

        fun byXmlName(xmlName: String): ActionKind? =
            entries.find { it.xmlName == xmlName }
    }
}
