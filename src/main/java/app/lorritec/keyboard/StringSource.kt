package app.lorritec.keyboard

import android.content.Context

/** The app's strings by resource id, formatted with the arguments given (DelegatingCallback's kind 0). */
class StringSource(private val context: Context) {
    fun get(id: Int, vararg args: Any?): String = context.getString(id, *args)
}
