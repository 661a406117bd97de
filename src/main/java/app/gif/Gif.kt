package app.gif

import app.lorritec.keyboard.gif.GifCategory

data class Gif(
    val id: Long,
    val width: Int,
    val height: Int,
    val durationMs: Int,
    val fileSize: Int,
    val packId: Int,
    val isAvailable: Boolean,
    val searchText: String,
    val categories: List<GifCategory>
) {
    /** Keywords joined as a display title, or "GIF #id" when there are none */
    val title: String
        get() {
            val words = keywords
            return if (words.isNotEmpty()) {
                // Only the first letter of each keyword is upper-cased: "funny cat" becomes "Funny
                // Cat".
                words.joinToString(" ") { word -> word.replaceFirstChar { c -> c.uppercase() } }
            } else {
                "GIF #$id"
            }
        }

    /**
     * Parse the original Giphy GIF URL from the search text. The search text contains keywords
     * plus a gid:{hash} entry which is the Giphy GIF identifier. Original URL format:
     * https://media.giphy.com/media/{hash}/giphy.gif
     */
    val gifUrl: String?
        get() {
            // The last "gid:" token wins; a bare "gid:" is skipped by the length check, giving
            // null.
            val gidEntry =
                searchText
                    .split(" ")
                    .lastOrNull { it.startsWith("gid:") && it.length > 4 }
                    ?: return null
            val hash = gidEntry.removePrefix("gid:")
            return "https://media.giphy.com/media/$hash/giphy.gif"
        }

    /** Parse individual keywords from the search text (excluding gid: entries) */
    /** The link a pick writes or copies when the file can't be committed. */
    val url: String? get() = gifUrl

    val keywords: List<String>
        get() {
            // Splitting on single spaces leaves empty tokens for repeated spaces; the filter drops
            // them.
            val words = searchText.split(" ").filter { it.isNotBlank() }
            // Every "gid:" token is removed here, even a bare one that gifUrl ignores.
            val nonGid = words.filter { !it.startsWith("gid:") }
            // Without a gid entry and with several words, duplicate words are dropped.
            return if (nonGid.size == words.size && nonGid.size > 1) {
                nonGid.distinct()
            } else {
                nonGid
            }
        }
}
