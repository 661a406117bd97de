// Stand-in for Jetpack Compose's CornerBasedShape (androidx.compose.foundation.shape.CornerBasedShape) under its
// renamed compiled-form name shapes.CornerShape; G.RoundedCornerShape implements it.
package shapes;

public interface CornerShape {
}
