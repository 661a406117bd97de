/*
 * Compares two objects by casting each to ProposedEdit and passing their start fields to r_2.k, so
 * any other element type fails with ClassCastException.
 */
package app.vietnamese;

import A.r_2;

import java.util.Comparator;

/** Orders edits by their start. */
public final class ByScoreComparator<T>
        implements Comparator<T> {

    @Override
    public final int compare(T first, T second) {
        return r_2.k(((ProposedEdit) first).start, ((ProposedEdit) second).start);
    }
}
