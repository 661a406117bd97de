/*
 * A Compose modifier node that passes key and pre-key events, each wrapped in a new
 * NativeKeyEvent, to optional handler lambdas; an unset handler leaves the event unconsumed.
 */
package app.input.keyevent

import android.view.KeyEvent
import androidx.compose.ui.Modifier

class KeyEventHandlerNode : Modifier.Node(), KeyEventListener {
    var keyEventHandler: ((NativeKeyEvent) -> Boolean)? = null
    var preKeyEventHandler: ((NativeKeyEvent) -> Boolean)? = null

    override fun onKeyEvent(event: KeyEvent): Boolean = keyEventHandler?.invoke(NativeKeyEvent(event)) ?: false

    override fun onPreKeyEvent(event: KeyEvent): Boolean = preKeyEventHandler?.invoke(NativeKeyEvent(event)) ?: false
}
