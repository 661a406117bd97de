// Stand-in for Jetpack Compose material3's CardElevation (androidx.compose.material3.CardElevation) under its renamed
// compiled-form name material.CardElevation; the real-name CardElevation implements it.
package material;

public interface CardElevation {
}
