// Stand-in for Jetpack Compose's DrawScope (androidx.compose.ui.graphics.drawscope.DrawScope) under its shortened
// compiled-form name j0.d_2: drawing.DrawingScope under its compiled-form member names (V toPx, n size,
// E drawRoundRect$default).
package j0;

public interface d_2 extends drawing.DrawingScope {
    /** Dp.toPx() */
    default float V(float dp) {
        return toPx(dp);
    }

    /** size, packed */
    default long n() {
        return getSize();
    }

    /** drawRoundRect$default(scope, color, topLeft, size, cornerRadius, style, defaults) */
    static void E(d_2 scope, long color, long topLeft, long size, long cornerRadius, h_2 style, int defaults) {
        drawing.DrawingScope.drawRoundRect(scope, color, topLeft, size, cornerRadius, style, defaults);
    }

    /** drawImage$default(scope, image, srcOffset, srcSize, dstOffset, dstSize, alpha, style, colorFilter, blendMode,
     *  filterQuality, defaults): nothing is drawn here. */
    static void t0(d_2 scope, Object image, long srcOffset, long srcSize, long dstOffset, long dstSize, float alpha,
                   Object style, Object colorFilter, int blendMode, int filterQuality, int defaults) {
    }
}
