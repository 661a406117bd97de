// Stand-in for Jetpack Compose's IntrinsicMeasurable (androidx.compose.ui.layout.IntrinsicMeasurable) under the
// compiled form's name measure.Measurable: the Compose stand-in's IntrinsicMeasurable, a child that can be asked its
// intrinsic sizes. As in the Compose stand-in nothing measures, so nothing is asked yet.
package measure;

public interface Measurable extends androidx.compose.ui.layout.IntrinsicMeasurable {
}
