/*
 * Orders word candidates from highest score to lowest.
 */
package app.lorritec.keyboard

import java.util.Comparator

// Orders candidates by descending score.
class SelectTopCandidatesComparator<T> : Comparator<T> {
    /**
     * Passing b's score first turns compareValues into a descending comparison.
     */
    override fun compare(a: T, b: T): Int = compareValues((b as WordPredictor.WordCandidate).score, (a as WordPredictor.WordCandidate).score)
}
