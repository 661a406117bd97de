package app.lorritec.keyboard

import android.util.Log

/** The keyboard's log messages, under one tag. */
object Logs {
    private const val TAG = "lorritec"

    /** An exception caught in [where] and not passed on. */
    @JvmStatic
    fun exn(where: String, e: Throwable) {
        Log.e(TAG, where, e)
    }

    @JvmStatic
    fun debug_config_migration(from: Int, to: Int) {
        Log.d(TAG, "Migrating preferences from version $from to $to")
    }
}
