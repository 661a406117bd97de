/*
 * Captures the service, view, start time, keyboard data, config snapshot, three text values, input
 * connection and editor info of one swipe start. Later, as a no-argument action, it runs
 * Keyboard2View's static onSwipeStart$abort helper with that state.
 */
package app.lorritec.keyboard

import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import config.ConfigSnapshot

private class SwipeStartAbortRetryAction(
    private val service: LorriTecService,
    private val view: Keyboard2View,
    private val startTime: Long,
    private val data: KeyboardData,
    private val config: ConfigSnapshot,
    private val text1: String,
    private val text2: String,
    private val text3: String,
    private val connection: InputConnection,
    private val info: EditorInfo
) : Function0<Unit> {
    override fun invoke() {
        // The call forwards the captured values in constructor order and returns nothing. The
        // fields are read-only, so each invocation passes identical references.
        Keyboard2View.`onSwipeStart$abort`(service, view, startTime, data, config, text1, text2, text3, connection, info)
    }
}
