package settings

import android.content.Context
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.personalization.PersonalizationSqliteStore
import callbacks.ResultCallback

/**
 * Background work started from the settings (ThreadLaunchLambda kind 1). Kind 0 clears the learned typing data of
 * the personalization store (words, pairs and tendencies) on this thread, then reports on the settings screen
 * (SettingsToastRunnable kind 1: the failure's message or the cleared toast, then [callback]).
 */
class StringCallback(
    @JvmField val appContext: Context,
    @JvmField val context: Context,
    @JvmField val callback: ResultCallback,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() {
        val activity = context as SettingsActivity
        val cleared = PersonalizationSqliteStore.getInstance(appContext).clearLearned(true, true)
        activity.runOnUiThread(SettingsToastRunnable(activity, cleared, callback, 1))
    }
}
