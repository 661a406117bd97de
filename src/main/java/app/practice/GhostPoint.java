/*
 * Immutable 2D coordinate used for cue paths, guides and unit directions. Equality uses
 * Float.compare, so NaN equals NaN while 0.0 and -0.0 differ. hashCode combines both float hashes
 * in a way that matches this equality.
 */
package app.practice;

/** A point of a ghost cue path. */

public final class GhostPoint {
    public final float x;
    public final float y;

    public GhostPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof GhostPoint))
            return false;
        GhostPoint that = (GhostPoint) other;
        return Float.compare(x, that.x) == 0 && Float.compare(y, that.y) == 0;
    }

    @Override
    public int hashCode() {
        return Float.hashCode(x) * 31 + Float.hashCode(y);
    }

    @Override
    public String toString() {
        return "GhostPoint(x=" + x + ", y=" + y + ")";
    }
}
