// Stand-in for Jetpack Compose's Density (androidx.compose.ui.unit.Density, with its FontScaling members) under its
// shortened compiled-form name Q0.c_2, as a Java interface so that Java callers see it too; the real-name Density
// extends it, so one density object serves both names. getDensity() is density, K() fontScale, g(dp) Dp.toSp() and
// q(sp) TextUnit.toDp() (sizes packed as TextUnit longs), x(px) Float.toSp() and R0(sp) TextUnit.toPx().
package Q0;

public interface c_2 {
    float getDensity();

    float K();

    long g(float dp);

    float q(long sp);

    default long x(float px) {
        return g(px / getDensity());
    }

    default float R0(long sp) {
        return q(sp) * getDensity();
    }
}
