/*
 * Measures one child and reports a layout narrower than it by a spacing of offset, rounded to
 * pixels and capped at the child's width. The child is placed shifted left by that same amount. A
 * 200 px child with 16 px spacing gets a 184 px wide layout and is placed at x = -16.
 */
package app.lorritec.settings;

import kotlin.collections.MapsKt;

import layout.MeasurableItem;
import layout.MeasuringScope;
import layout.ThemeXml;

import unit.Constraints;

import kotlin.jvm.functions.Function3;

public final class ScrollOffsetLambda implements Function3 {
    public final float offset;

    public ScrollOffsetLambda(float f) {
        this.offset = f;
    }

    @Override
    public final Object invoke(Object receiver, Object item, Object constraints) {
        MeasuringScope scope = (MeasuringScope) receiver;
        MeasurableItem it = (MeasurableItem) item;
        ThemeXml itemInfo = it.measure(((Constraints) constraints).value);
        int itemSpacingPx = scope.roundToPx(this.offset);
        // Capping at the child's width keeps the layout width from going negative. A 10 px child
        // with 16 px spacing gets width 0 and is placed at -10.
        int firstItemSpacingPx = itemSpacingPx > itemInfo.width ? itemInfo.width : itemSpacingPx;
        int firstItemOffset = itemInfo.width - firstItemSpacingPx;
        ListenerLambda placement = new ListenerLambda(firstItemSpacingPx, 0, itemInfo);
        return scope.layout(firstItemOffset, itemInfo.height, MapsKt.emptyMap(), placement);
    }
}
