package app.links

/**
 * Finds the links in a text: web addresses and e-mail addresses, which the phrase corrector leaves as they are
 * and which end a phrase, and @mentions and #hashtags, which it keeps as fixed words.
 */
class LinkDetector {
    /** The matches of every type, in text order; where two overlap the earlier (then longer) one wins. */
    fun find(text: String): List<LinkMatch> {
        val all = LinkType.entries.flatMap { type ->
            type.pattern.findAll(text).map { LinkMatch(it.range.first, it.range.last + 1, type) }
        }.sortedWith(compareBy<LinkMatch> { it.start }.thenByDescending { it.end })
        val result = ArrayList<LinkMatch>()
        for (match in all) {
            if (result.isEmpty() || match.start >= result.last().end) result.add(match)
        }
        return result
    }
}

/** A link's kind; a barrier link ends the phrase around it. */
enum class LinkType(val isBarrier: Boolean, val pattern: Regex) {
    URL(true, Regex("(?i)\\b(?:https?://|www\\.)[^\\s]+")),
    EMAIL(true, Regex("(?i)\\b[a-z0-9._%+-]+@[a-z0-9.-]+\\.[a-z]{2,}\\b")),
    MENTION(false, Regex("(?<![\\w@])@[\\w.]+")),
    HASHTAG(false, Regex("(?<![\\w#])#\\w+")),
}

/** One link found in a text: [start] to [end] (exclusive). */
data class LinkMatch(val start: Int, val end: Int, val type: LinkType)
