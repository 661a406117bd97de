package app.lorritec.keyboard

import android.content.res.Resources

/** Gives translated strings, with their format arguments, from [resources]. */
class ResourceStringProvider(val resources: Resources) {
    fun getString(id: Int, vararg args: Any?): String =
        if (args.isEmpty()) resources.getString(id) else resources.getString(id, *args)
}
