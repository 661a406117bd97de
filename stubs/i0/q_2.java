// Stand-in for Jetpack Compose's TransferParameters (androidx.compose.ui.graphics.colorspace.TransferParameters)
// under its shortened compiled-form name i0.q_2, in its field order: a is the gamma and b..g the curve's a..f, so the
// decoding is (b*x + c)^a + f for x >= e and d*x + g below (CallbackAdapter2's default kind computes its inverse).
package i0;

public final class q_2 {
    public final double a;
    public final double b;
    public final double c;
    public final double d;
    public final double e;
    public final double f;
    public final double g;

    public q_2(double a, double b, double c, double d, double e, double f, double g) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
    }
}
