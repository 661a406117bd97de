// Stand-in for Jetpack Compose's Measurable (androidx.compose.ui.layout.Measurable) under the compiled form's name
// measure.MeasurableNode: an intrinsic measurable that can also be measured (layout.MeasurableItem's measure).
package measure;

import androidx.compose.ui.layout.IntrinsicMeasurable;

public interface MeasurableNode extends IntrinsicMeasurable, layout.MeasurableItem {
}
