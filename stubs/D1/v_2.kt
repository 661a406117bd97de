// Stand-in for an R8-outlined helper (D1.v_2) of the compiled form: short runs of code that several places share.
package D1

import android.util.Log
import androidx.compose.runtime.Composer

object v_2 {
    /** (c - a * b) * d */
    @JvmStatic
    fun a(a: Float, b: Float, c: Float, d: Float): Float = (c - a * b) * d

    /** StringBuilder(first).append(middle).append(end) */
    @JvmStatic
    fun d(first: String, middle: String?, end: String): StringBuilder = StringBuilder(first).append(middle).append(end)

    /** A node's composite key hash: remembered, and set on the node. */
    @JvmStatic
    fun e(hash: Int, composer: Composer, value: Int, setter: Function2<*, *, *>) = H.i0_2.g(hash, composer, value, setter)

    /** Logs message + detail as a warning under tag. */
    @JvmStatic
    fun f(message: String, detail: String?, tag: String) {
        Log.w(tag, message + detail)
    }
}
