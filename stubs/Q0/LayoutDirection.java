// Stand-in for Jetpack Compose's LayoutDirection (androidx.compose.ui.unit.LayoutDirection) under the compiled form's
// name Q0.LayoutDirection. Java can't name the real-name Kotlin enum a second way, so this enum has its values in the
// same order.
package Q0;

public enum LayoutDirection {
    Ltr, Rtl
}
