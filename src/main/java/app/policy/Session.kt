package app.policy

import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection

/**
 * One binding of the keyboard to a field: its connection and description. A [PolicyToken] of an
 * earlier session never equals one of the current, since sessions compare by identity.
 */
class Session(private val connection: InputConnection?, private val info: EditorInfo?) {
    /** Whether a step planned for [connection] and [info] still meets the field it was planned for. */
    fun isBoundTo(connection: InputConnection?, info: EditorInfo?): Boolean =
        connection != null && connection === this.connection && (info == null || info === this.info)
}
