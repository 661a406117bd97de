/*
 * Counts FTS matches for a query, giving 0 for blank input. When the normal query finds nothing,
 * it retries a single word with the same split-prefix fallback that the search uses, and stops at
 * the first split that counts above zero.
 */
package app.lorritec.keyboard.gif

internal class CountSearchResultsLambda(
    private val query: String,
    private val database: GifDatabase,
) {
    operator fun invoke(): Int {
        if (query.isBlank()) return 0

        val db = database.helper.readableDatabase
        val ftsQuery = GifDatabase.buildSearchQuery(query)
        var count = database.countFtsMatches(db, ftsQuery)
        if (count == 0) {
            // Same split-word fallback as SearchGifsLambda.
            val stripped = query.trim().lowercase().replace(Regex("[^a-z0-9]"), "")
            if (stripped.length > 4 && !query.trim().contains(" ")) {
                // For "catdog" (6 characters) subLen runs over 3..3 only, giving "cat* dog*";
                // every split leaves at least three characters on each side.
                for (subLen in 3..(stripped.length - 3)) {
                    val subQuery = stripped.substring(0, subLen) + "* " + stripped.substring(subLen) + "*"
                    count = database.countFtsMatches(db, subQuery)
                    if (count > 0) break
                }
            }
        }
        return count
    }
}
