/*
 * Holds one resampled trace for scoring, together with its total length, offsets and corner
 * indices.
 */
package app.lorritec.swipe;

/**
 * Trace sampled once. `coords` is a flat [x, y, x, y, ...] array of
 * config.resamplePoints points.
 */
public final class TraceSample {
    public final float[] coords;
    public final float totalLength;
    public final float[] offsets;
    /** Turning-point indices of the real trace (into the resampled points). */
    public final int[] cornerIndices;
    /** Keys nearest the trace ends and the points inset along it, as the candidate filter reads them. */
    public final int[] startKeys, endKeys, insetStartKeys, insetEndKeys;

    /**
     * Keeps references to the passed arrays without copying them; TraceScorer reads coords,
     * totalLength and cornerIndices.
     */
    public TraceSample(float[] coords, float totalLength, float[] offsets, int[] cornerIndices, int[] firstExtraIndices, int[] secondExtraIndices, int[] thirdExtraIndices, int[] fourthExtraIndices, int extraCount, float extraValue) {
        this.coords = coords;
        this.totalLength = totalLength;
        this.offsets = offsets;
        // the remaining arguments are not stored
        this.cornerIndices = cornerIndices;
        this.startKeys = firstExtraIndices;
        this.endKeys = secondExtraIndices;
        this.insetStartKeys = thirdExtraIndices;
        this.insetEndKeys = fourthExtraIndices;
    }

    /** xMin, yMin, xMax, yMax of the resampled trace. */
    public float[] getBounds() {
        return offsets;
    }
}
