/*
 * Captures the service, view, start time, keyboard data, config snapshot, three text values, input
 * connection and editor info of one swipe start. Later, as a no-argument function, it returns the
 * Boolean from Keyboard2View's static onSwipeStart$ownsSession helper applied to them.
 */
package app.lorritec.keyboard

import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import config.ConfigSnapshot

private class SwipeStartOwnershipFallbackCheck(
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
) : Function0<Boolean> {
    override fun invoke(): Boolean {
        // The view comes first here and the service after the texts, unlike the constructor. The
        // three same-typed strings must stay in order, since the compiler cannot catch a mix-up
        // between them.
        return Keyboard2View.`onSwipeStart$ownsSession`(view, startTime, data, config, text1, text2, text3, service, connection, info)
    }
}
