// Stand-in for Jetpack Compose's DrawTransform (androidx.compose.ui.graphics.drawscope.DrawTransform) under the
// compiled form's name transform.CanvasTransform: translate(left, top) moves what is drawn next.
package transform;

public interface CanvasTransform {
    void translate(float left, float top);
}
