// Stand-in for Jetpack Compose's DrawScope (androidx.compose.ui.graphics.drawscope.DrawScope) under the compiled
// form's name drawscope.CanvasScope: the drawing.DrawingScope members and getDrawContext(), whose transform moves
// what is drawn next. No draw pass runs here, so nothing hands a scope out yet.
package drawscope;

public interface CanvasScope extends drawing.DrawingScope {
    DrawContext getDrawContext();

    /** DrawContext: transform is the DrawTransform of the scope's canvas. */
    final class DrawContext {
        public final transform.CanvasTransform transform;

        public DrawContext(transform.CanvasTransform transform) {
            this.transform = transform;
        }
    }
}
