// Stand-in for Jetpack Compose's Velocity (androidx.compose.ui.unit.Velocity) as the compiled form boxes it, under
// its shortened name Q0.q_2: a holds the packed value (x in the high word, y in the low word, as float bits),
// b is Velocity.Zero packed; c is the companion, read before a value is packed.
package Q0;

public final class q_2 {
    public static final long b = 0L;
    public static final q_2 c = new q_2(b);

    public final long a;

    public q_2(long packed) {
        this.a = packed;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof q_2 && ((q_2) other).a == a;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(a);
    }
}
