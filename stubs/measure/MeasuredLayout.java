// Stand-in for Jetpack Compose's MeasureResult (androidx.compose.ui.layout.MeasureResult) under the compiled form's
// name measure.MeasuredLayout: it extends the real-name MeasureResult (getWidth(), getHeight()).
package measure;

public interface MeasuredLayout extends androidx.compose.ui.layout.MeasureResult {
}
