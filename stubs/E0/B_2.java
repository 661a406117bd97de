// Stand-in for Jetpack Compose's TextStyle (androidx.compose.ui.text.TextStyle) under its shortened compiled-form
// name E0.B_2; the real-name TextStyle implements it, so one style serves both names.
package E0;

public interface B_2 extends TextStyle {
}
