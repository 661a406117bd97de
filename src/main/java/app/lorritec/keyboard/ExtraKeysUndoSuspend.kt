package app.lorritec.keyboard

import android.content.Context
import android.content.SharedPreferences

/** Shows a snackbar; if its action is taken, the saved key states are written back. */
private suspend fun ExtraKeysUndoSuspend(snackbarHost: N.r4_2, context: Context, snapshot: ExtraKeysSnapshot, preferences: SharedPreferences, enabledKeys: Z.t_2<String, Boolean>) {
    val message = context.getString(R.string.extra_keys_removed)
    val actionLabel = context.getString(R.string.undo)
    val request = N.r4_2.b_2(message, actionLabel)
    // Any other snackbar result leaves the preferences untouched.
    if (snackbarHost.a(request) == N.B4.ActionPerformed) {
        // Writes the snapshot's key states back through preferences and enabledKeys.
        saveExtraKeyPrefs(preferences, enabledKeys, snapshot.keyStates)
    }
}
