// Stand-in for Jetpack Compose material3's CardColors (androidx.compose.material3.CardColors) under its renamed
// compiled-form name app.drag.CardColors; the real-name CardColors implements it (as it does N.l0_2).
package app.drag;

public interface CardColors extends N.l0_2 {
}
