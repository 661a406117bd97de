package common

import app.lorritec.settings.SearchAliases

/** Text helpers of the settings lists. */
object StringHelpers {
    /** A query as the settings search compares it: [SearchAliases.normalize]. */
    @JvmStatic
    fun normalize(text: String): String = SearchAliases.normalize(text)
}
