// Stand-in for Jetpack Compose's Stroke (androidx.compose.ui.graphics.drawscope.Stroke) under the compiled form's
// name drawscope.StrokeStyle: the same stand-in as j0.h_2, the constructor with the defaults mask.
package drawscope;

public final class StrokeStyle extends j0.h_2 {
    public StrokeStyle(float width, float miter, int cap, int join, int defaults) {
        super(width, miter, cap, join, defaults);
    }
}
