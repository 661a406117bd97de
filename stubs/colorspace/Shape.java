// Stand-in for Jetpack Compose's Shape (androidx.compose.ui.graphics.Shape) under the compiled form's name
// colorspace.Shape: createOutline(size, layoutDirection, density), the size packed as a long. It extends the
// real-name Shape, so one shape object serves both names.
package colorspace;

public interface Shape extends androidx.compose.ui.graphics.Shape {
    Outline createOutline(long size, Q0.LayoutDirection layoutDirection, Q0.c_2 density);
}
