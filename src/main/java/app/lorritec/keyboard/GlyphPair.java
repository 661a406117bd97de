/*
 * An immutable pair of two ints, prev and next, whose equals compares both fields and whose
 * hashCode matches it, so equal pairs behave as equal map keys.
 */
package app.lorritec.keyboard;

public final class GlyphPair {
    public final int prev;
    public final int next;

    public GlyphPair(int prev, int next) {
        this.prev = prev;
        this.next = next;
    }

    @Override
    public String toString() {
        return H.i0_2.f(new StringBuilder("Glyphs(prev=").append(prev).append(", next="), next, ")");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof GlyphPair)) return false;
        GlyphPair other = (GlyphPair) obj;
        if (prev != other.prev) return false;
        return next == other.next;
    }

    @Override
    public int hashCode() {
        // Example: prev 2 and next 3 give 2 * 31 + 3 = 65.
        return Integer.hashCode(prev) * 31 + Integer.hashCode(next);
    }
}
