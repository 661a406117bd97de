/*
 * Draws a row of equal rounded segments across the whole draw area, each filled with fillColor and
 * then outlined with borderColor.
 */
package app.lorritec.keyboard;

import kotlin.ranges.RangesKt;
import kotlin.jvm.functions.Function1;

public final class SegmentedBarPainter implements Function1 {
    public final int segmentCount;
    public final long fillColor;
    public final long borderColor;

    public SegmentedBarPainter(long fillColor, long borderColor, int segmentCount) {
        this.segmentCount = segmentCount;
        this.fillColor = fillColor;
        this.borderColor = borderColor;
    }

    @Override
    public final Object invoke(Object obj) {
        j0.d_2 drawScope = (j0.d_2) obj;
        float gap = drawScope.V(4);
        int count = this.segmentCount;
        // A count of zero or less is treated as 1, so one segment is always drawn and the width
        // division never divides by zero.
        if (count < 1) {
            count = 1;
        }
        // Width is the full width minus the gaps between segments, split evenly and never below 1.
        // Example: with width 200, a gap of 4 and 5 segments, (200 − 16) / 5 = 36.8, and segment i
        // starts at 40.8·i.
        float segmentWidth = RangesKt.coerceAtLeast((g0.f_2.d(drawScope.n()) - (count - 1) * gap) / count, 1.0F);
        float radius = drawScope.V(8);
        for (int i = 0; i < count; i++) {
            float left = (segmentWidth + gap) * i;
            long offset = C3.b_2.a(left, 0.0F);
            long size = A.r_2.d(segmentWidth, g0.f_2.b(drawScope.n()));
            long cornerRadius = B0.d_2.a(radius, radius);
            // The fill is drawn before the outline so the stroke, drawScope.V(1) wide, stays on
            // top.
            j0.d_2.E(drawScope, this.fillColor, offset, size, cornerRadius, null, 240);
            long offset2 = C3.b_2.a(left, 0.0F);
            long size2 = A.r_2.d(segmentWidth, g0.f_2.b(drawScope.n()));
            long cornerRadius2 = B0.d_2.a(radius, radius);
            j0.h_2 stroke = new j0.h_2(drawScope.V(1), 0.0F, 0, 0, 30);
            j0.d_2.E(drawScope, this.borderColor, offset2, size2, cornerRadius2, stroke, 224);
        }
        return kotlin.Unit.INSTANCE;
    }
}
