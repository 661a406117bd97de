/*
 * An immutable holder for a packed word shape; the constructor rejects inconsistent sizes.
 */
package app.lorritec.swipe;

/**
 * Compact form of one resampled word shape.
 *
 * <p>points: variant-major, `variantCount` shapes of quantized x/y pairs.
 * <p>pathLengths: path length of each variant.
 */
public final class Template {
    public final int variantCount;
    public final short[] points;
    public final float[] pathLengths;

    public Template(int variantCount, short[] points, float[] pathLengths) {
        this.variantCount = variantCount;
        this.points = points;
        this.pathLengths = pathLengths;
        // Fields are assigned first; bad input still throws before the object can be used.
        if (variantCount == 1 || variantCount == 2) {
            if (pathLengths.length != variantCount) {
                throw new IllegalArgumentException("pathLengthsKw size " + pathLengths.length + " != variantCount " + variantCount);
            }
            // For variantCount 2 and N=50 the array is 200 shorts; nothing here checks it against
            // resamplePoints.
            if (points.length % (variantCount * 2) != 0) {
                throw new IllegalArgumentException("points size " + points.length + " not a multiple of variantCount*2 (" + variantCount * 2 + ")");
            }
            return;
        }
        throw new IllegalArgumentException("variantCount must be 1 or 2, was " + variantCount);
    }
}
