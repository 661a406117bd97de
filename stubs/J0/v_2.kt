// Stand-in for Jetpack Compose's FontFamily (androidx.compose.ui.text.font.FontFamily) under its shortened
// compiled-form name J0.v_2: the system font families implement it.
package J0

interface v_2
