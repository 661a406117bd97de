package settings

import android.view.inputmethod.InputConnection
import app.lorritec.keyboard.InputController
import gesture.SwipeEvent

/**
 * The controller is told of a swipe ([event]) in the field of [connection]: when one begins, the word being composed is
 * finished, so the swiped word goes in after it. True when the field took it.
 */
fun InputController.onSwipeEvent(connection: InputConnection, event: SwipeEvent): Boolean = when (event) {
    SwipeEvent.SWIPE_START -> connection.finishComposingText()
}
