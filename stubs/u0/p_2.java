// Stand-in for Jetpack Compose's LayoutCoordinates (androidx.compose.ui.layout.LayoutCoordinates) under its shortened
// compiled-form name u0.p_2: the real-name LayoutCoordinates extends it. N is isAttached.
package u0;

public interface p_2 {
    boolean N();
}
