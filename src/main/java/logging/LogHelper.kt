package logging

import android.util.Log

/** Error lines of the stores and settings: the message's parts joined, under the tag given last. */
object LogHelper {
    @JvmStatic
    fun log(message: String, detail: String?, tag: String) {
        Log.e(tag, message + detail)
    }

    @JvmStatic
    fun logMessage(message: String, detail: String?, tag: String) = log(message, detail, tag)

    @JvmStatic
    fun logMessage(message: String, detail: String?, suffix: String, tag: String) = log(message, detail + suffix, tag)
}
