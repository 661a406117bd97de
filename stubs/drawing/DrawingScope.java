// Stand-in for Jetpack Compose's DrawScope (androidx.compose.ui.graphics.drawscope.DrawScope) under the renamed
// compiled-form name drawing.DrawingScope, for the compiled form's draw callbacks: toPx(dp), the packed size, and
// drawRoundRect with the library's defaults mask (bit 4 set: the style is Fill). As in the Compose stand-in no
// draw pass runs, so nothing hands these callbacks a scope; j0.d_2 is its shortened name.
package drawing;

public interface DrawingScope {
    /** Dp.toPx() */
    float toPx(float dp);

    /** size, packed */
    long getSize();

    /** drawRoundRect(color, topLeft, size, cornerRadius, style): style is null for Fill, else the stroke. */
    void drawRoundRect(long color, long topLeft, long size, long cornerRadius, Object style);

    /** drawRoundRect$default */
    static void drawRoundRect(DrawingScope scope, long color, long topLeft, long size, long cornerRadius, Object style, int defaults) {
        scope.drawRoundRect(color, topLeft, size, cornerRadius, (defaults & 16) != 0 ? null : style);
    }
}
