package app.lorritec.keyboard

import android.content.Context
import java.io.IOException

/** A word list shipped in the app's assets: one word a line, in rank order. */
object WordListLoader {
    /** The words of asset [name], or null when there is no such list. */
    @JvmStatic
    fun load(context: Context, name: String): List<String>? = try {
        context.assets.open(name).bufferedReader().useLines { lines -> lines.map { it.trim() }.filter { it.isNotEmpty() }.toList() }
    } catch (e: IOException) {
        null
    }
}
