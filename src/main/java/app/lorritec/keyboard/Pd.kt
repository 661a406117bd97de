package app.lorritec.keyboard

import android.content.res.Resources

/** The app's strings by id, plain and formatted, for the summaries that [TextHelper.appendFormatted] builds. */
class Pd(private val resources: Resources) : StringFormatter {
    fun getString(id: Int): String = resources.getString(id)

    override fun format(id: Int, vararg args: Any?): String = resources.getString(id, *args)
}
