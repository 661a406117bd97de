// Stand-in for Jetpack Compose's LayoutCoordinates (androidx.compose.ui.layout.LayoutCoordinates) under its renamed
// compiled-form name measure.KeyEventResult (what a layout-aware node's onPlaced receives); the real-name
// LayoutCoordinates extends it.
package measure;

public interface KeyEventResult {
}
