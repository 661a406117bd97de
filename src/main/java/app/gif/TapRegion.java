/*
 * Holds a reference touch point and a slop distance, and tests whether a later point stays within
 * that slop on both axes.
 */
package app.gif;

public final class TapRegion {
    public float lastX;
    public float lastY;

    public final float slop;
    public boolean tracking;

    public TapRegion(float slop) {
        this.slop = slop;
    }

    /**
     * The test is a square box, not a circle. With slop 10 and a last point of (0,0), the point
     * (10,-10) is inside and (10.5,0) is outside.
     */
    public final boolean isWithin(float x, float y) {
        return Math.abs(x - this.lastX) <= this.slop && Math.abs(y - this.lastY) <= this.slop;
    }
}
