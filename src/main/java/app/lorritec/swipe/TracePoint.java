/*
 * An immutable trace sample with value equality over position and time.
 */
package app.lorritec.swipe;

/**
 * One captured trace sample: position and timestamp in milliseconds.
 */
public final class TracePoint {
    public final float x;
    public final float y;
    public final long timeMillis;

    public TracePoint(float x, float y, long tMillis) {
        this.x = x;
        this.y = y;
        this.timeMillis = tMillis;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof TracePoint)) return false;
        TracePoint other = (TracePoint) obj;
        // Float.compare treats NaN as equal to itself and separates 0.0 from −0.0. This matches
        // Float.hashCode, so equal points always hash equally.
        return Float.compare(x, other.x) == 0
                && Float.compare(y, other.y) == 0
                && timeMillis == other.timeMillis;
    }

    @Override
    public final int hashCode() {
        int result = Float.hashCode(x);
        result = 31 * result + Float.hashCode(y);
        result = 31 * result + Long.hashCode(timeMillis);
        return result;
    }

    @Override
    public final String toString() {
        // The time is labelled tMillis here, not timeMillis.
        return "TracePoint(x=" + x + ", y=" + y + ", tMillis=" + timeMillis + ")";
    }
}
