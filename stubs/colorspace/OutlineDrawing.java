// Stand-in for Jetpack Compose's drawOutline (androidx.compose.ui.graphics.OutlineKt.drawOutline-wDX37Ww$default)
// under the compiled form's name colorspace.OutlineDrawing: no draw pass runs here, so it draws nothing.
package colorspace;

public final class OutlineDrawing {
    private OutlineDrawing() {
    }

    /** drawOutline(outline, color, alpha, style, colorFilter, blendMode) with the defaults mask. */
    public static void drawOutline(drawscope.CanvasScope scope, Outline outline, long color, drawscope.StrokeStyle style, int defaults) {
    }
}
