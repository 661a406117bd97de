// Stand-in for Jetpack Compose material3's Typography (androidx.compose.material3.Typography) under its shortened
// compiled-form name N.O5: the real-name Typography with its styles also as the fields a..o that the compiled form
// reads, in the library's order of roles.
package N;

import androidx.compose.ui.text.TextStyle;

public class O5 extends androidx.compose.material3.Typography {
    /** displayLarge */
    public final TextStyle a;
    /** displayMedium */
    public final TextStyle b;
    /** displaySmall */
    public final TextStyle c;
    /** headlineLarge */
    public final TextStyle d;
    /** headlineMedium */
    public final TextStyle e;
    /** headlineSmall */
    public final TextStyle f;
    /** titleLarge */
    public final TextStyle g;
    /** titleMedium */
    public final TextStyle h;
    /** titleSmall */
    public final TextStyle i;
    /** bodyLarge */
    public final TextStyle j;
    /** bodyMedium */
    public final TextStyle k;
    /** bodySmall */
    public final TextStyle l;
    /** labelLarge */
    public final TextStyle m;
    /** labelMedium */
    public final TextStyle n;
    /** labelSmall */
    public final TextStyle o;

    /** Typography(displayLarge, ..., labelSmall) from styles that compiled-form code may have built by hand. */
    public O5(E0.B_2 a, E0.B_2 b, E0.B_2 c, E0.B_2 d, E0.B_2 e, E0.B_2 f, E0.B_2 g, E0.B_2 h, E0.B_2 i, E0.B_2 j, E0.B_2 k, E0.B_2 l, E0.B_2 m, E0.B_2 n, E0.B_2 o) {
        this(a.toTextStyle(), b.toTextStyle(), c.toTextStyle(), d.toTextStyle(), e.toTextStyle(), f.toTextStyle(), g.toTextStyle(), h.toTextStyle(), i.toTextStyle(), j.toTextStyle(), k.toTextStyle(), l.toTextStyle(), m.toTextStyle(), n.toTextStyle(), o.toTextStyle());
    }

    public O5(TextStyle a, TextStyle b, TextStyle c, TextStyle d, TextStyle e, TextStyle f, TextStyle g, TextStyle h, TextStyle i, TextStyle j, TextStyle k, TextStyle l, TextStyle m, TextStyle n, TextStyle o) {
        super(a, b, c, d, e, f, g, h, i, j, k, l, m, n, o);
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
        this.o = o;
    }
}
