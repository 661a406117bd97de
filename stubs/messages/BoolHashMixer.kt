// Stand-in for an R8-outlined helper of the compiled form (under the name messages.BoolHashMixer): shows a
// formatted string resource as a toast; the same run as D1.p_2.g, which it hands on to.
package messages

import android.content.Context

object BoolHashMixer {
    @JvmStatic
    fun show(resources: Context, resId: Int, args: Array<Any?>, context: Context, length: Int) =
        D1.p_2.g(resources, resId, args, context, length)

    @JvmStatic
    fun showFormatted(resources: Context, resId: Int, args: Array<Any?>, context: Context, length: Int) =
        D1.p_2.g(resources, resId, args, context, length)
}
