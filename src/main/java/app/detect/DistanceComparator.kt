package app.detect

import app.lorritec.keyboard.DepthSortedSetHolder
import app.lorritec.keyboard.Dictionary

/**
 * Orders slips by [base]; ties go to the word listed earlier among the dictionary's
 * variants of its accent-folded form, with unlisted words last.
 */
class DistanceComparator<T : FlipResolver.Slip>(
    private val base: Comparator<in T>,
    private val dict: DepthSortedSetHolder,
) : Comparator<T> {

    override fun compare(candidate: T, top: T): Int {
        val normal = base.compare(candidate, top)
        if (normal != 0) return normal

        // Rank is the word's index among the lowercased variants of its folded form. A word not
        // listed gets Int.MAX_VALUE and sorts last.
        val candidateRank = (dict.store as Dictionary).orderedPreferences(FlipResolver.foldAccents(candidate.word))
            .map { it.lowercase() }
            .indexOf(candidate.word)
            .let { if (it < 0) Int.MAX_VALUE else it }

        val highestContainerPriority = (dict.store as Dictionary).orderedPreferences(FlipResolver.foldAccents(top.word))
            .map { it.lowercase() }
            .indexOf(top.word)
            .let { if (it < 0) Int.MAX_VALUE else it }

        // Two unlisted words tie at Int.MAX_VALUE and return 0, leaving the decision to the
        // following comparator.
        return candidateRank compareTo highestContainerPriority
    }
}
