/*
 * Holds two fixed values, which it compares and hashes by both parts and prints as "(first,
 * second)".
 */
package J3;

import java.io.Serializable;

/** Stands in for kotlin.Pair under its shortened name: e is first, f is second. */
public class g_2<A, B> implements Serializable {
    public final A e;
    public final B f;

    public g_2(A first, B second) {
        this.e = first;
        this.f = second;
    }

    public final A getFirst() { return e; }
    public final B getSecond() { return f; }
    public final A component1() { return e; }
    public final B component2() { return f; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof g_2)) return false;
        g_2<?, ?> p = (g_2<?, ?>) o;
        return java.util.Objects.equals(e, p.e) && java.util.Objects.equals(f, p.f);
    }

    @Override
    public int hashCode() { return java.util.Objects.hashCode(e) * 31 + java.util.Objects.hashCode(f); }

    @Override
    public String toString() { return "(" + e + ", " + f + ")"; }
}
