/*
 * Immutable value pairing a match count with a total; equals and hashCode use both ints, and
 * toString passes both into its "Filtered(" string.
 */
package settings;

import H.i0_2;

public final class FilterResult {
    public final int matches;
    public final int total;

    public FilterResult(int matches, int total) {
        this.matches = matches;
        this.total = total;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The instanceof test also rejects null, so equals(null) returns false.
        if (!(o instanceof FilterResult)) {
            return false;
        }
        FilterResult other = (FilterResult) o;
        int matches = other.matches;
        if (this.matches != matches) {
            return false;
        }
        return total == other.total;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the int itself: matches 3 and total 10 hash to 3 * 31 + 10 =
        // 103, wrapping silently on overflow.
        int hash = Integer.hashCode(matches) * 31;
        return Integer.hashCode(total) + hash;
    }

    @Override
    public final String toString() {
        return i0_2.f(new StringBuilder("Filtered(matches=").append(matches).append(", total="), total, ")");
    }
}
