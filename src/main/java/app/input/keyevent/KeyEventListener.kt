package app.input.keyevent

import android.view.KeyEvent

/** A node that takes the hardware key events of the focused element: before its children, and after. */
interface KeyEventListener {
    fun onKeyEvent(event: KeyEvent): Boolean

    fun onPreKeyEvent(event: KeyEvent): Boolean
}
