package app.lorritec.keyboard

import selection.SelectionOrigin

/**
 * Holds the suggestion the user picked until it is committed (settings.SettingsAction's last kind commits it):
 * the pick is accepted when the text it was made for is still current and the target takes it.
 */
class SuggestionController(@JvmField val tracker: Tracker) {

    /** A picked suggestion waiting to be committed: where it was picked, in which text version, and its span. */
    class PendingCommit(
        @JvmField val anchor: Int,
        @JvmField val version: Int,
        @JvmField val candidate: Candidate,
        @JvmField val id: Int,
        @JvmField val start: Int,
        @JvmField val end: Int,
    )

    /** A suggested word and the source it came from. */
    class Candidate(@JvmField val word: String, @JvmField val source: Int)

    /** Says whether a text position and version are still those of the field. */
    fun interface Tracker {
        fun isCurrent(anchor: Int, version: Int): Boolean
    }

    /** What a pick is committed into. */
    interface CommitTarget {
        fun accepts(anchor: Int, candidate: Candidate): Boolean
        fun isNearby(anchor: Int, candidate: Candidate): Boolean
        fun history(): History?
    }

    /** Where accepted picks are recorded. */
    fun interface History {
        fun record(uptimeMillis: Long, word: String, source: Int)
    }

    fun interface SelectionListener {
        fun onSelected(word: String, id: Int)
    }

    /** The strip that shows a kept pick's span. */
    fun interface Highlighter {
        fun highlight(start: Int, end: Int)
    }

    @JvmField var pendingCommit: PendingCommit? = null
    @JvmField var commitAttempts = 0
    @JvmField var commitTarget: CommitTarget? = null
    @JvmField var selectionListener: SelectionListener? = null
    @JvmField var selectionOrigins: MutableMap<Int, SelectionOrigin>? = null
    @JvmField var candidateView: Highlighter? = null
}
