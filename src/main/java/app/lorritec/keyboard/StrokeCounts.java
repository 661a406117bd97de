/*
 * Immutable pair of text and IME-command stroke counts, with equality, hashing and a string form
 * built from both fields; toString labels it GestureLabStrokeTracker.
 */
package app.lorritec.keyboard;

public final class StrokeCounts {
    public final int imeCommandStrokes;
    public final int textStrokes;

    /**
     * Both counts start at zero.
     */
    public StrokeCounts() {
        this(0, 0);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof StrokeCounts)) {
                return false;
            }
            StrokeCounts gestureLabStrokeTracker = (StrokeCounts) obj;
            if (this.textStrokes != gestureLabStrokeTracker.textStrokes || this.imeCommandStrokes != gestureLabStrokeTracker.imeCommandStrokes) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the value itself, so textStrokes 2 and imeCommandStrokes 3 give
        // 2*31+3 = 65.
        return (Integer.hashCode(this.textStrokes) * 31) + Integer.hashCode(this.imeCommandStrokes);
    }

    @Override
    public final String toString() {
        return "GestureLabStrokeTracker(textStrokes=" + this.textStrokes + ", imeCommandStrokes=" + this.imeCommandStrokes + ")";
    }

    public StrokeCounts(int i, int i2) {
        this.textStrokes = i;
        this.imeCommandStrokes = i2;
    }
}
