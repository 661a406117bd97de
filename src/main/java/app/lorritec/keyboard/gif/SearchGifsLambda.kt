package app.lorritec.keyboard.gif

import app.gif.Gif

internal class SearchGifsLambda(
    private val query: String,
    private val database: GifDatabase,
    private val offset: Int,
) {
    operator fun invoke(): List<Gif> {
        if (query.isBlank()) return emptyList()

        val db = database.helper.readableDatabase
        val ftsQuery = GifDatabase.buildSearchQuery(query)
        val results = database.searchFts(db, ftsQuery, offset)
        // This also runs when a later page comes back empty because offset is past the end of the
        // matches.
        if (results.isEmpty()) {
            // Split-word fallback: for a single word of more than four
            // characters, try it as two prefix terms, moving the split point
            // from the third character onward until one of them matches.
            val stripped = query.trim().lowercase().replace(Regex("[^a-z0-9]"), "")
            if (stripped.length > 4 && !query.trim().contains(" ")) {
                // Each part has at least 3 characters. A 5-character word gives the empty range
                // 3..2, so splits are only tried from 6 characters.
                for (subLen in 3..(stripped.length - 3)) {
                    val subQuery = stripped.substring(0, subLen) + "* " + stripped.substring(subLen) + "*"
                    // A cheap count checks each split first. The first split with any match is
                    // searched at the same offset, so it can still return an empty page.
                    if (database.countFtsMatches(db, subQuery) > 0) {
                        return database.searchFts(db, subQuery, offset)
                    }
                }
            }
        }
        return results
    }

}
