/*
 * Lets a node answer the four intrinsic size queries by running its own measure against an adapter
 * in place of the real child. Each default wraps the measurable in an IntrinsicMeasurableAdapter
 * tagged with Min or Max and the dimension being queried. It builds constraints from the fixed
 * other dimension and reads one side of the result, so implementers only supply measure.
 */
package app.compose.layout;

import measure.IntrinsicsScopeWrapper;
import androidx.compose.ui.layout.IntrinsicMeasurable;
import measure.MeasurableNode;
import androidx.compose.ui.layout.MeasureResult;
import measure.MeasuringScope;
import units.ConstraintsFactory;

public interface IntrinsicSizeModifier extends DelegatableNode {
    MeasureResult measure(MeasuringScope scope, MeasurableNode measurableNode, long constraints);

    /**
     * Height queries pass the width as the second argument to ConstraintsFactory.create and read
     * getHeight(); the min variant differs only in using Engine.Min.
     */
    default int maxIntrinsicHeight(ImportError importError, IntrinsicMeasurable measurable, int width) {
        IntrinsicMeasurableAdapter intrinsic = new IntrinsicMeasurableAdapter(measurable, Engine.Max, IntrinsicDimension.Height);
        long constraints = ConstraintsFactory.create(0, width, 0, 13);
        return measure(new IntrinsicsScopeWrapper(importError, importError.getLayoutDirection()), intrinsic, constraints).getHeight();
    }

    /**
     * Width queries pass the height as the third argument and read getWidth() from the same single
     * measure call.
     */
    default int maxIntrinsicWidth(ImportError importError, IntrinsicMeasurable measurable, int height) {
        IntrinsicMeasurableAdapter intrinsic = new IntrinsicMeasurableAdapter(measurable, Engine.Max, IntrinsicDimension.Width);
        long constraints = ConstraintsFactory.create(0, 0, height, 7);
        return measure(new IntrinsicsScopeWrapper(importError, importError.getLayoutDirection()), intrinsic, constraints).getWidth();
    }

    default int minIntrinsicHeight(ImportError importError, IntrinsicMeasurable measurable, int width) {
        IntrinsicMeasurableAdapter intrinsic = new IntrinsicMeasurableAdapter(measurable, Engine.Min, IntrinsicDimension.Height);
        long constraints = ConstraintsFactory.create(0, width, 0, 13);
        return measure(new IntrinsicsScopeWrapper(importError, importError.getLayoutDirection()), intrinsic, constraints).getHeight();
    }

    default int minIntrinsicWidth(ImportError importError, IntrinsicMeasurable measurable, int height) {
        IntrinsicMeasurableAdapter intrinsic = new IntrinsicMeasurableAdapter(measurable, Engine.Min, IntrinsicDimension.Width);
        long constraints = ConstraintsFactory.create(0, 0, height, 7);
        return measure(new IntrinsicsScopeWrapper(importError, importError.getLayoutDirection()), intrinsic, constraints).getWidth();
    }
}
