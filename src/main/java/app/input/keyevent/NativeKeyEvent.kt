/*
 * Wraps a platform KeyEvent; toString labels the wrapped event by its field name.
 */
package app.input.keyevent

import android.view.KeyEvent

data class NativeKeyEvent(val nativeKeyEvent: KeyEvent) {
    override fun toString(): String = "KeyEvent(nativeKeyEvent=$nativeKeyEvent)"
}
