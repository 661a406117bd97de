// Stand-in for Jetpack Compose's PathNode (androidx.compose.ui.graphics.vector.PathNode) under its renamed
// compiled-form name vector.PathNode, another name of app.style.g_2: the nodes that the compiled form builds by hand
// (kept only, nothing draws them); MoveTo and RelativeLineTo are g_2's f_2 and m_2.
package vector;

public interface PathNode extends app.style.g_2 {
    final class MoveTo extends app.style.g_2.f_2 implements PathNode {
        public MoveTo(float x, float y) { super(x, y); }
    }

    final class LineTo implements PathNode {
        public final float x, y;
        public LineTo(float x, float y) { this.x = x; this.y = y; }
    }

    final class RelativeLineTo extends app.style.g_2.m_2 implements PathNode {
        public RelativeLineTo(float dx, float dy) { super(dx, dy); }
    }

    final class Close implements PathNode {
        public static final Close INSTANCE = new Close();
        private Close() {}
    }
}
