/*
 * Orders PhraseRow items by passing their frequency values to A.r_2.k with the second row first.
 * Elements that are not PhraseRow make compare throw ClassCastException.
 */
package settings;

import java.util.Comparator;

public final class KeyScoreComparator<T> implements Comparator {

    // Descending by frequency.
    @Override
    public final int compare(Object first, Object second) {
        return A.r_2.k(((PhraseRow) second).frequency, ((PhraseRow) first).frequency);
    }
}
