package settings

import android.content.Context
import callbacks.ResultCallback

/**
 * The first commit's BackgroundInitTask under the name ThreadLaunchLambda kind 1 starts it with (the same arguments:
 * the application context, the settings screen, the callback and the mode): mode 0 clears the typing tendencies and
 * the entity memory on this thread, then reports on the settings screen (SettingsToastRunnable kind 1).
 */
class StringCallback(
    @JvmField val appContext: Context,
    @JvmField val context: Context,
    @JvmField val callback: ResultCallback,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() = BackgroundInitTask(appContext, context, callback, kind).run()
}
