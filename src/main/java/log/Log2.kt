package log

import android.util.Log

/** The app's warning log: a message and its detail under a tag. */
object Log2 {
    @JvmStatic
    fun logMessage(message: String, detail: String?, tag: String) {
        Log.w(tag, message + (detail ?: ""))
    }
}
