// Stand-in for Jetpack Compose material3's ColorScheme (androidx.compose.material3.ColorScheme) under its renamed
// compiled-form name app.drag.ColorScheme, whose roles the compiled form reads as packed long fields. It is the
// class that the compiled form's colour-scheme locals hand out, so it serves every name of the scheme.
package app.drag;

public class ColorScheme extends N.ColorScheme {
    public final long primary;
    public final long secondary;
    public final long onSurface;
    /** primary, the colour the compiled form's section titles read */
    public final long textColor;
    /** surfaceContainer, onSurface and outline: a card's container, content and border */
    public final long containerColor;
    public final long contentColor;
    public final long outlineColor;

    public ColorScheme(long a, long b, long c, long d, long e, long f, long g, long h, long i, long j, long k, long l, long m, long n, long o, long p, long q, long r, long s, long t, long u, long v, long w, long x, long y, long z, long A, long B, long C, long D, long E, long F, long G, long H, long I, long J) {
        super(a, b, c, d, e, f, g, h, i, j, k, l, m, n, o, p, q, r, s, t, u, v, w, x, y, z, A, B, C, D, E, F, G, H, I, J);
        this.primary = a;
        this.secondary = f;
        this.onSurface = q;
        this.textColor = a;
        this.containerColor = E;
        this.contentColor = q;
        this.outlineColor = A;
    }
}
