package app.lorritec.dialogs

import android.content.Context

/** Shows the string [resId], formatted with [args], as a toast of the given [length]. */
fun showError(resources: Context, resId: Int, args: Array<Any?>, context: Context, length: Int) =
    D1.p_2.g(resources, resId, args, context, length)
