package logging

import android.util.Log

/** A warning logged from its parts: the message, its detail and the end of the message, under a tag. */
object SplitShortcutHit {
    @JvmStatic
    fun log(message: String, detail: String?, end: String, tag: String) {
        Log.w(tag, message + detail + end)
    }
}
