// Stand-in for Jetpack Compose's Stroke (androidx.compose.ui.graphics.drawscope.Stroke) under the compiled form's
// name drawscope.StrokeStyle: the constructor with the defaults mask (a set bit keeps the library's default: miter 4,
// cap Butt, join Miter).
package drawscope;

public final class StrokeStyle {
    public final float width;
    public final float miter;
    public final int cap;
    public final int join;

    public StrokeStyle(float width, float miter, int cap, int join, int defaults) {
        this.width = (defaults & 1) != 0 ? 0f : width;
        this.miter = (defaults & 2) != 0 ? 4f : miter;
        this.cap = (defaults & 4) != 0 ? 0 : cap;
        this.join = (defaults & 8) != 0 ? 0 : join;
    }
}
