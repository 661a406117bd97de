/*
 * Immutable wrapper around one total count; equals, hashCode and the "Total(" string depend on
 * that int alone.
 */
package settings;

import H.i0_2;

public final class TotalCount {
    public final int total;

    public TotalCount(int total) {
        this.total = total;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TotalCount)) {
            return false;
        }
        TotalCount other = (TotalCount) o;
        return total == other.total;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the value itself, so total 7 hashes to 7 and equal totals
        // always hash alike.
        return Integer.hashCode(total);
    }

    @Override
    public final String toString() {
        return i0_2.f(new StringBuilder("Total(total="), total, ")");
    }
}
