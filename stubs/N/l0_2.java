// Stand-in for Jetpack Compose material3's CardColors (androidx.compose.material3.CardColors) under its shortened
// compiled-form name N.l0_2; the real-name CardColors implements it.
package N;

public interface l0_2 {
}
