/*
 * Positions one axis of the subkey grid's center, either centering the cells when they cannot fit
 * or clamping the touch point otherwise.
 */
package popover.subkeyassign;

import kotlin.ranges.RangesKt;

public final class SubkeyPopoverLayout {

    // Places the grid center so the occupied cells stay inside [base, limit], keeping up to padding at both edges
    public static float computeSubkeyOffset(
            final float touch,
            final float cellSize,
            final float limit,
            final float padding,
            final int minIndex,
            final int maxIndex,
            final float anchor
    ) {
        // The clamps keep the span between one and three cells, whatever indices the caller
        // passes.
        final int min = RangesKt.coerceIn(minIndex, -1, 0);
        final int max = RangesKt.coerceIn(maxIndex, 0, 1);
        final float base = -RangesKt.coerceAtLeast(anchor, 0f);
        final float available = limit - base;
        final float span = (max - min + 1) * cellSize;
        final float minEdge = (0.5f - min) * cellSize;
        final float maxEdge = (max + 0.5f) * cellSize;
        // When the cells don't fit, they are centered in the space. Example: available 100,
        // cellSize 50, min -1, max 1 gives span 150, fallback -25 and minEdge 75, so the result is
        // base + 50.
        if (available <= span) {
            final float fallback = (available - span) / 2f;
            return base + fallback + minEdge;
        }
        // The padding is capped at half the spare room, so both clamp bounds stay ordered for
        // coerceIn.
        final float border = padding > 0f
                ? RangesKt.coerceAtMost(padding, (available - span) / 2f)
                : 0f;
        final float clamped = RangesKt.coerceIn(touch, base + border + minEdge, limit - border - maxEdge);
        return clamped;
    }
}
