// Stand-in for Jetpack Compose's LayoutCoordinates (androidx.compose.ui.layout.LayoutCoordinates) under its shortened
// compiled-form name u0.p_2: the real-name LayoutCoordinates extends it.
package u0;

public interface p_2 {
}
