/*
 * Value type holding cell and view sizes, with equality, hashing and text built from all four
 * floats in declaration order.
 */
package popover.subkeyassign;

public final class SubkeyPopoverMetrics {
    public final float cellWidth;
    public final float cellHeight;
    public final float viewWidth;
    public final float viewHeight;

    public SubkeyPopoverMetrics(float cellWidth, float cellHeight, float viewWidth, float viewHeight) {
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SubkeyPopoverMetrics)) {
            return false;
        }
        final SubkeyPopoverMetrics rhs = (SubkeyPopoverMetrics) other;
        // Float.compare, unlike ==, treats NaN as equal to NaN and 0.0f as different from -0.0f.
        // This matches Float.hashCode, so equal objects always hash alike.
        if (Float.compare(cellWidth, rhs.cellWidth) != 0) {
            return false;
        }
        if (Float.compare(cellHeight, rhs.cellHeight) != 0) {
            return false;
        }
        if (Float.compare(viewWidth, rhs.viewWidth) != 0) {
            return false;
        }
        return Float.compare(viewHeight, rhs.viewHeight) == 0;
    }

    @Override
    public final int hashCode() {
        // The four hashes are folded with multiplier 31 in field order; swapping fields would
        // change the values but not their consistency with equals.
        int result = Float.hashCode(cellWidth);
        result = 31 * result + Float.hashCode(cellHeight);
        result = 31 * result + Float.hashCode(viewWidth);
        result = 31 * result + Float.hashCode(viewHeight);
        return result;
    }

    @Override
    public final String toString() {
        // Produces text such as SubkeyPopoverMetrics(cellWidth=40.0, cellHeight=50.0,
        // viewWidth=400.0, viewHeight=300.0).
        return new StringBuilder()
                .append("SubkeyPopoverMetrics(")
                .append("cellWidth=").append(cellWidth)
                .append(", cellHeight=").append(cellHeight)
                .append(", viewWidth=").append(viewWidth)
                .append(", viewHeight=").append(viewHeight)
                .append(")")
                .toString();
    }
}
