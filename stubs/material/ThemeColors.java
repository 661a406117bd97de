// Stand-in for Jetpack Compose material3's ColorScheme (androidx.compose.material3.ColorScheme) under its renamed
// compiled-form name material.ThemeColors, whose roles the compiled form reads as packed long fields (accentColor is
// primary, subtleColor and iconColor onSurfaceVariant). It is the class that the compiled form's colour-scheme locals hand out, so
// it serves every name of the scheme.
package material;

public class ThemeColors extends app.drag.ColorScheme {
    public final long onError;
    public final long onSurfaceVariant;
    public final long accentColor;
    public final long subtleColor;
    public final long iconColor;

    public ThemeColors(long a, long b, long c, long d, long e, long f, long g, long h, long i, long j, long k, long l, long m, long n, long o, long p, long q, long r, long s, long t, long u, long v, long w, long x, long y, long z, long A, long B, long C, long D, long E, long F, long G, long H, long I, long J) {
        super(a, b, c, d, e, f, g, h, i, j, k, l, m, n, o, p, q, r, s, t, u, v, w, x, y, z, A, B, C, D, E, F, G, H, I, J);
        this.onError = x;
        this.onSurfaceVariant = s;
        this.accentColor = a;
        this.subtleColor = s;
        this.iconColor = s;
    }
}
