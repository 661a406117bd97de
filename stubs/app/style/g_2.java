// Stand-in for Jetpack Compose's PathNode (androidx.compose.ui.graphics.vector.PathNode) under its renamed
// compiled-form name app.style.g_2; the real-name PathNode implements it. Its nested classes are the nodes that
// the compiled form builds by hand: f_2 MoveTo, m_2 RelativeLineTo, b_2.c Close (kept only, nothing draws them).
package app.style;

public interface g_2 {
    class f_2 implements g_2 {
        public final float x, y;
        public f_2(float x, float y) { this.x = x; this.y = y; }
    }

    class m_2 implements g_2 {
        public final float dx, dy;
        public m_2(float dx, float dy) { this.dx = dx; this.dy = dy; }
    }

    final class b_2 implements g_2 {
        public static final b_2 c = new b_2();
        private b_2() {}
    }
}
