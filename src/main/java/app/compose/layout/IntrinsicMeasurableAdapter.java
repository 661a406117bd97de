package app.compose.layout;

import androidx.compose.ui.layout.IntrinsicMeasurable;
import measure.MeasurableNode;

/**
 * A child wrapped for an intrinsic size query: measuring it (IntrinsicSizeModifier reuses its measure() for the
 * query) gives a placeable as large as the child's intrinsic size of the asked side, the other side being the
 * constraints' bound on it (0 when unbounded).
 */
public final class IntrinsicMeasurableAdapter implements MeasurableNode {
    public final IntrinsicMeasurable measurable;
    public final Engine minMax;
    public final IntrinsicDimension widthHeight;

    public IntrinsicMeasurableAdapter(IntrinsicMeasurable measurable, Engine minMax, IntrinsicDimension widthHeight) {
        this.measurable = measurable;
        this.minMax = minMax;
        this.widthHeight = widthHeight;
    }

    @Override
    public Object getParentData() {
        return measurable.getParentData();
    }

    @Override
    public int minIntrinsicWidth(int height) {
        return measurable.minIntrinsicWidth(height);
    }

    @Override
    public int maxIntrinsicWidth(int height) {
        return measurable.maxIntrinsicWidth(height);
    }

    @Override
    public int minIntrinsicHeight(int width) {
        return measurable.minIntrinsicHeight(width);
    }

    @Override
    public int maxIntrinsicHeight(int width) {
        return measurable.maxIntrinsicHeight(width);
    }

    @Override
    public u0.Z_2 l(long constraints) {
        layout.ThemeXml placeable = new layout.ThemeXml() {
        };
        if (widthHeight == IntrinsicDimension.Width) {
            int maxHeight = Q0.a_2.maxHeight(constraints);
            placeable.width = minMax == Engine.Max ? measurable.maxIntrinsicWidth(maxHeight) : measurable.minIntrinsicWidth(maxHeight);
            placeable.height = maxHeight == Integer.MAX_VALUE ? 0 : maxHeight;
        } else {
            int maxWidth = Q0.a_2.i(constraints);
            placeable.height = minMax == Engine.Max ? measurable.maxIntrinsicHeight(maxWidth) : measurable.minIntrinsicHeight(maxWidth);
            placeable.width = maxWidth == Integer.MAX_VALUE ? 0 : maxWidth;
        }
        placeable.e = placeable.width;
        placeable.f = placeable.height;
        return placeable;
    }
}
