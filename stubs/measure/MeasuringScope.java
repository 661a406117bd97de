// Stand-in for Jetpack Compose's MeasureScope (androidx.compose.ui.layout.MeasureScope) under the compiled form's
// name measure.MeasuringScope: the same scope as layout.MeasuringScope.
package measure;

public interface MeasuringScope extends layout.MeasuringScope {
}
