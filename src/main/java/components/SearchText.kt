package components

import app.lorritec.settings.SearchAliases

/** Text as the settings lists search it: [SearchAliases.normalize]. */
fun normalizeSearchText(text: String): String = SearchAliases.normalize(text)
