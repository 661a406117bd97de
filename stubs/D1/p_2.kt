// Stand-in for an R8-outlined helper (D1.p_2) of the compiled form: short runs of code that several places share.
package D1

import android.content.Context
import android.widget.Toast

object p_2 {
    /** (acc + hash(value)) * multiplier */
    @JvmStatic
    fun a(acc: Int, multiplier: Int, value: Boolean): Int = (acc + java.lang.Boolean.hashCode(value)) * multiplier

    /** Shows the string resId, formatted with args, as a toast of the given length. */
    @JvmStatic
    fun g(resources: Context, resId: Int, args: Array<Any?>, context: Context, length: Int) {
        Toast.makeText(context, resources.getString(resId, *args), length).show()
    }

    /** The ends of a layout's groups and node, in order: each flag is end(isNode). */
    @JvmStatic
    fun f(composer: P.i_2, first: Boolean, second: Boolean, third: Boolean, fourth: Boolean) {
        composer.S(first)
        composer.S(second)
        composer.S(third)
        composer.S(fourth)
    }
}
