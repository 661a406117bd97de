/*
 * Adapts a Context into a function that maps a string resource id to its text.
 */
package app.lorritec.keyboard

import android.content.Context

class StringResourceFunction(private val context: Context) : (Int) -> String {
    override fun invoke(resId: Int): String = context.getString(resId)
}
