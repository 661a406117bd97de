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
}
