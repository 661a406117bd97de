package util

import android.util.Log

/** Error lines of the stores: [message] and the failure's [detail] under [tag]. */
object LogHelper {
    @JvmStatic
    fun log(message: String, detail: String?, tag: String) {
        Log.e(tag, message + detail)
    }
}
