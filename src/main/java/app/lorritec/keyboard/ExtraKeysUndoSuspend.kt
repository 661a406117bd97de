/*
 * Packages a suspend undo routine as a two-argument function that a coroutine launcher can run.
 * invoke ignores its scope argument and starts the private function with the captured host,
 * context, snapshot, preferences and key map. That function builds a request from the
 * removed-message and undo strings and hands it to the host.
 */
package app.lorritec.keyboard

import android.content.Context
import android.content.SharedPreferences
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** Shows a snackbar; if its action is taken, the saved key states are written back. */
private suspend fun ExtraKeysUndoSuspend(snackbarHost: N.r4_2, context: Context, snapshot: ExtraKeysSnapshot, preferences: SharedPreferences, enabledKeys: Z.t_2<String, Boolean>) {
    val message = context.getString(R.string.extra_keys_removed)
    val actionLabel = context.getString(R.string.undo)
    val request = N.r4_2.b_2(message, actionLabel)
    // Any result other than ActionPerformed leaves the preferences unchanged.
    if (snackbarHost.a(request) == N.B4.ActionPerformed) {
        ExtraKeysScreenKt.saveExtraKeyPrefs(preferences, enabledKeys, snapshot.keyStates)
    }
}

/** The undo job that PrefsResetAction launches, as a suspend block taking the scope. */
class ExtraKeysUndoSuspend(private val snackbarHost: N.r4_2, private val context: Context, private val snapshot: ExtraKeysSnapshot,
                           private val preferences: SharedPreferences, private val enabledKeys: Z.t_2<String, Boolean>,
                           private val completion: kotlin.coroutines.Continuation<*>?) :
    Function2<Any?, kotlin.coroutines.Continuation<Unit>, Any?> {
    override fun invoke(scope: Any?, continuation: kotlin.coroutines.Continuation<Unit>): Any? {
        val block: suspend () -> Unit = { ExtraKeysUndoSuspend(snackbarHost, context, snapshot, preferences, enabledKeys) }
        // Starts the block on the caller's continuation without dispatching, and returns either
        // its result or the suspended marker.
        return block.startCoroutineUninterceptedOrReturn(continuation)
    }
}
