// Stand-in for Jetpack Compose's RoundedCornerShape (androidx.compose.foundation.shape.RoundedCornerShape) under its
// shortened compiled-form name G.e_2: the type of the shapes that G.f_2 and G.RoundedCornerShapeKt make.
package G;

public interface e_2 extends androidx.compose.ui.graphics.Shape {
}
