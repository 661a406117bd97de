package app.lorritec.keyboard

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController

/** Watch pro: asks the keyboard to replay the hole's ghost gesture (triggerWatchPro). */
class ReplayGhostAction(
    private val keyboardController: SoftwareKeyboardController?,
    private val attemptState: MutableIntState,
    private val focusRequester: FocusRequester,
    private val context: Context,
    private val anchorView: View,
    private val hole: GestureLabHole,
) : Function0<Unit?> {
    override fun invoke(): Unit? {
        triggerWatchPro(keyboardController, attemptState, focusRequester, context, anchorView, hole)
        return null
    }
}

/**
 * Bumps [attemptState], focuses the practice field (showing the soft
 * keyboard once focus was requested) and asks the IME to replay the ghost
 * gesture for [hole].
 */
fun triggerWatchPro(
    keyboardController: SoftwareKeyboardController?,
    attemptState: MutableIntState,
    focusRequester: FocusRequester,
    context: Context,
    anchorView: View,
    hole: GestureLabHole,
) {
    // Wraps 999999 back to 0; floorMod keeps the count non-negative even if the state was
    // negative.
    attemptState.intValue = Math.floorMod(attemptState.intValue + 1, 1000000)
    // requestFocus throws when the requester isn't attached; that failure is swallowed and the
    // keyboard is not shown.
    runCatching { focusRequester.requestFocus() }
        .onSuccess { keyboardController?.show() }
    // Runs even if focusing failed; a missing service or a failed send is ignored.
    runCatching {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        val extras = Bundle(1)
        extras.putInt("hole", hole.index)
        imm?.sendAppPrivateCommand(anchorView, "app.lorritec.keyboard.practice.REPLAY_GHOST", extras)
    }
}
