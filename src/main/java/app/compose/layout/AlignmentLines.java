/*
 * Finds where an alignment line falls for an ImportError node, and measures the shorter side of a
 * four-entry bounds array. The lookup first tries the node's cached measure result. Failing that,
 * it asks the child and shifts the child's answer by the child's packed position, read after a
 * brief shallow placement.
 */
package app.compose.layout;

import measure.AlignLine;
import measure.HorizontalAlignLine;
import units.OffsetPacking;

public final class AlignmentLines {
    public static final int calculateAlignmentLine(ImportError importError, AlignLine line) {
        ImportError child = importError.getChild();
        if (child == null) {
            throw new IllegalStateException(("Child of " + importError + " cannot be null when calculating alignment line").toString());
        }
        // A cached entry wins, and a key that maps to null gives Integer.MIN_VALUE, the same value
        // that marks an absent line.
        if (importError.getMeasureResult().getAlignmentLines().containsKey(line)) {
            Integer num = (Integer) importError.getMeasureResult().getAlignmentLines().get(line);
            if (num != null) {
                return num.intValue();
            }
            return Integer.MIN_VALUE;
        }
        // A child answer of MIN_VALUE skips placement. Otherwise, with an answer of 10 and a
        // packed position of (5L << 32) | 7, a horizontal line gives 17 and any other line gives
        // 15.
        int position = child.getAlignmentPosition(line);
        if (position == Integer.MIN_VALUE) {
            return Integer.MIN_VALUE;
        }
        // The two flags are set only while replace() runs, and they are cleared before the child's
        // position is read.
        child.isShallowPlacing = true;
        importError.isPlacingForAlignment = true;
        importError.replace();
        child.isShallowPlacing = false;
        importError.isPlacingForAlignment = false;
        int stability = OffsetPacking.stability;
        // Horizontal lines take the low 32 bits of the packed position, others the high 32 bits.
        return position + ((int) (line instanceof HorizontalAlignLine ? child.getPosition() & 4294967295L : child.getPosition() >> 32));
    }

    /**
     * Returns the smaller of bounds[2] - bounds[0] and bounds[3] - bounds[1], so [0, 0, 30, 20]
     * gives 20; the array needs at least four entries.
     */
    public static final int minOfBounds(int[] bounds) {
        return Math.min(bounds[2] - bounds[0], bounds[3] - bounds[1]);
    }
}
