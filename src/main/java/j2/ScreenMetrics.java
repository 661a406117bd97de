/*
 * Immutable value of a screen's width, height and density, with equality and hashing done field by
 * field.
 */
package j2;

/** Screen width, height and density. */
public final class ScreenMetrics {
    public final int width;
    public final int height;
    public final float density;

    /**
     * The arguments come in the order width, density, height, which is not the field order, so a
     * caller that swaps the two ints still compiles.
     */
    public ScreenMetrics(int width, float density, int height) {
        this.width = width;
        this.height = height;
        this.density = density;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScreenMetrics)) {
            return false;
        }
        ScreenMetrics other = (ScreenMetrics) obj;

        if (this.width != other.width) {
            return false;
        }
        if (this.height != other.height) {
            return false;
        }
        // Float.compare makes NaN equal to itself and tells 0.0f from -0.0f, which keeps equals in
        // step with Float.hashCode.
        return Float.compare(this.density, other.density) == 0;
    }

    @Override
    public final int hashCode() {
        // For width 2 and height 3 this is (3 + 2*31)*31 = 2015, plus the density's hash.
        return Float.hashCode(this.density) + ((Integer.hashCode(this.height) + (Integer.hashCode(this.width) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "ScreenMetrics(width=" + this.width + ", height=" + this.height + ", density=" + this.density + ")";
    }
}
