// Stand-in for Jetpack Compose's PathNode (androidx.compose.ui.graphics.vector.PathNode) under its renamed
// compiled-form name vector.PathNode, another name of app.style.g_2: the nodes that the compiled form builds by hand
// (kept only, nothing draws them).
package vector;

public interface PathNode extends app.style.g_2 {
    final class MoveTo implements PathNode {
        public final float x, y;
        public MoveTo(float x, float y) { this.x = x; this.y = y; }
    }

    final class LineTo implements PathNode {
        public final float x, y;
        public LineTo(float x, float y) { this.x = x; this.y = y; }
    }

    final class RelativeLineTo implements PathNode {
        public final float dx, dy;
        public RelativeLineTo(float dx, float dy) { this.dx = dx; this.dy = dy; }
    }

    final class Close implements PathNode {
        public static final Close INSTANCE = new Close();
        private Close() {}
    }
}
