/*
 * Sorts word candidates so the highest score comes first.
 */
package app.lorritec.keyboard

import java.util.Comparator

// Orders candidates by descending score.
class PredictInternalComparator<T> : Comparator<T> {
    /**
     * Comparing b before a reverses ascending order.
     */
    override fun compare(a: T, b: T): Int = compareValues((b as WordPredictor.WordCandidate).score, (a as WordPredictor.WordCandidate).score)
}
