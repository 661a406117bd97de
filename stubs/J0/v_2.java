// Stand-in for Jetpack Compose's FontFamily (androidx.compose.ui.text.font.FontFamily) under its shortened
// compiled-form name J0.v_2; the real-name FontFamily implements it.
package J0;

public interface v_2 {
}
