/*
 * Resets launcher tip progress to zero and clears the practice UI state. Under
 * LauncherTipsStore.lock it writes zero to the device-protected preferences, deletes the
 * credential-protected file once the user is unlocked, and sets progressFlow to 0. The Compose
 * states are updated afterwards, outside the lock.
 */
package app.lorritec.keyboard

import android.content.Context
import android.os.UserManager
import android.util.Log
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class StartPracticeAgainAction(
    val store: LauncherTipsStore,
    val progress: MutableIntState,
    val practiceActive: MutableState<Boolean>,
    val pendingFlag: MutableState<Boolean>,
    val tipCounter: MutableState<Int?>,
    val tipState: MutableState<LauncherTipFlash?>,
) : () -> Unit {
    override fun invoke() {
        // The preference reset and progressFlow change together under LauncherTipsStore.lock.
        synchronized(LauncherTipsStore.lock) {
            try {
                store.context.createDeviceProtectedStorageContext()
                    .getSharedPreferences("lorritec_launcher_ui", Context.MODE_PRIVATE)
                    .edit()
                    .putInt("launcher_tips_done", 0)
                    .apply()
                // Credential-protected copy can only be removed once the user has unlocked the device
                if (!LauncherTipsStore.migrated) {
                    val userManager = store.context.getSystemService(UserManager::class.java)
                    if (userManager != null && userManager.isUserUnlocked) {
                        // migrated stays false if deletion fails, so a later call retries it.
                        LauncherTipsStore.migrated = store.context.deleteSharedPreferences("lorritec_launcher_ui")
                    }
                }
            } catch (e: IllegalStateException) {
                Log.w("LauncherTipsStore", "Tip progress reset is temporarily in memory", e)
            } catch (e: SecurityException) {
                Log.w("LauncherTipsStore", "Tip progress reset is temporarily in memory", e)
            }
            // progressFlow is set even when the preference write threw, so in-memory progress is
            // reset either way.
            LauncherTipsStore.progressFlow.value = 0
        }
        // Incrementing progress gives observers a changed value on every call, even on repeated
        // ones.
        progress.intValue = progress.intValue + 1
        practiceActive.value = false
        pendingFlag.value = false
        tipCounter.value = null
        tipState.value = null
    }
}
