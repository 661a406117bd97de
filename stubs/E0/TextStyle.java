// Stand-in for Jetpack Compose's TextStyle (androidx.compose.ui.text.TextStyle) under its renamed compiled-form name
// E0.TextStyle; the real-name TextStyle implements it through E0.B_2.
package E0;

public interface TextStyle {
}
