// Stand-in for Jetpack Compose's LayoutCoordinates (androidx.compose.ui.layout.LayoutCoordinates) under its renamed
// compiled-form name app.input.keyevent.KeyEventResult (what a row's onGloballyPositioned receives); the real-name
// LayoutCoordinates extends it.
package app.input.keyevent;

public interface KeyEventResult extends u0.p_2 {
}
