// Stand-in for Jetpack Compose's Stroke (androidx.compose.ui.graphics.drawscope.Stroke) under its shortened
// compiled-form name j0.h_2: the constructor takes (width, miter, cap, join, defaults); a set bit of defaults (1
// width, 2 miter, 4 cap, 8 join) leaves that value at the library's default (0, 4, Butt, Miter).
package j0;

public class h_2 {
    public final float a;
    public final float b;
    public final int c;
    public final int d;

    public h_2(float width, float miter, int cap, int join, int defaults) {
        this.a = (defaults & 1) != 0 ? 0f : width;
        this.b = (defaults & 2) != 0 ? 4f : miter;
        this.c = (defaults & 4) != 0 ? 0 : cap;
        this.d = (defaults & 8) != 0 ? 0 : join;
    }
}
