/*
 * Draw callback that paints up to three layers in order, all sized in dp and converted through the
 * scope's toPx: an optional shadow bar along the top, a row of equal-width rounded dots, and an
 * optional short mark near each side edge. The fields are fixed at construction and read on every
 * draw. The dots and the edge marks share dotColor, and the shadow alone uses shadowColor.
 */
package app.lorritec.keyboard;

import drawing.DrawingScope;
import kotlin.jvm.functions.Function1;
import geometry.Sizes;
import offset.OffsetUtils;
import kotlin.ranges.RangesKt;
import size.SizeUtils;
import uiutil.ComposerUtil;
import kotlin.Unit;

public final class DotsIndicatorDrawer implements Function1 {
    public final boolean showShadow;
    public final long shadowColor;
    public final int dotCount;
    public final long dotColor;
    public final boolean showEdgeMarks;

    public DotsIndicatorDrawer(boolean showShadow, long shadowColor, int dotCount, long dotColor, boolean showEdgeMarks) {
        this.showShadow = showShadow;
        this.shadowColor = shadowColor;
        this.dotCount = dotCount;
        this.dotColor = dotColor;
        this.showEdgeMarks = showEdgeMarks;
    }

    @Override
    public final Object invoke(Object scope) {
        DrawingScope drawScope = (DrawingScope) scope;
        if (showShadow) {
            // The shadow bar sits 2 dp in from the top-left corner. It is 4 dp narrower than the
            // canvas, 4 dp tall, and has 4 dp corner radii.
            float i = 2;
            long offset = OffsetUtils.offset(drawScope.toPx(i), drawScope.toPx(i));
            float width = SizeUtils.getWidth(drawScope.getSize());
            float i2 = 4;
            long rectSize = Sizes.size(width - drawScope.toPx(i2), drawScope.toPx(i2));
            long radius = ComposerUtil.packFloats(drawScope.toPx(i2), drawScope.toPx(i2));
            DrawingScope.drawRoundRect(drawScope, this.shadowColor, offset, rectSize, radius, null, 240);
        }
        int dotCount = this.dotCount;
        long dotColor = this.dotColor;
        // With a dotCount of one, zero or less, no dots are drawn at all.
        if (dotCount > 1) {
            float spacing = 3;
            float gap = drawScope.toPx(spacing);
            float padding = 6;
            float edgePadding = drawScope.toPx(padding);
            // The space left after 6 dp of padding on each side and 3 dp between neighbours is
            // split evenly. coerceAtLeast keeps that space at 1 px or more before dividing, so a
            // narrow canvas gives tiny dots instead of negative widths. Example at 1 px per dp,
            // width 100 and 4 dots: 100 - 12 - 9 = 79, and 79 / 4 = 19.75 px per dot.
            float dotWidth = RangesKt.coerceAtLeast(SizeUtils.getWidth(drawScope.getSize()) - edgePadding * 2.0F - (dotCount - 1) * gap, 1.0F) / dotCount;
            float dotHeight = drawScope.toPx(spacing);
            float top = drawScope.toPx(padding);
            for (int i = 0; i < dotCount; i++) {
                // Dot i starts at the edge padding plus i steps of dot width and gap. In the
                // example above, dot 1 starts at 6 + 22.75 = 28.75 px.
                long offset = OffsetUtils.offset((dotWidth + gap) * i + edgePadding, top);
                long size = Sizes.size(dotWidth, dotHeight);
                float radiusDp = (float) 1.5;
                DrawingScope.drawRoundRect(drawScope, dotColor, offset, size, ComposerUtil.packFloats(drawScope.toPx(radiusDp), drawScope.toPx(radiusDp)), null, 240);
            }
        }
        if (this.showEdgeMarks) {
            float markWidth = drawScope.toPx(12);
            float markHeight = drawScope.toPx(2);
            // Each mark is 12 dp by 2 dp and centred vertically, with corner radii equal to its
            // height. The right mark's x subtracts both the inset and its own width, so the two
            // marks sit 10 dp from their edges.
            float centerY = SizeUtils.getHeight(drawScope.getSize()) / 2.0F;
            float markInset = drawScope.toPx(10);
            float markTop = centerY - markHeight / 2.0F;
            DrawingScope.drawRoundRect(drawScope, dotColor, OffsetUtils.offset(markInset, markTop), Sizes.size(markWidth, markHeight), ComposerUtil.packFloats(markHeight, markHeight), null, 240);
            DrawingScope.drawRoundRect(drawScope, dotColor, OffsetUtils.offset(SizeUtils.getWidth(drawScope.getSize()) - markInset - markWidth, markTop), Sizes.size(markWidth, markHeight), ComposerUtil.packFloats(markHeight, markHeight), null, 240);
        }
        return Unit.INSTANCE;
    }
}
