package J3;

import java.io.Serializable;

/** Stands in for kotlin.Triple under its shortened name: e, f and g are first, second and third. */
public class l_2<A, B, C> implements Serializable {
    public final A e;
    public final B f;
    public final C g;

    public l_2(A first, B second, C third) {
        this.e = first;
        this.f = second;
        this.g = third;
    }

    public final A getFirst() { return e; }
    public final B getSecond() { return f; }
    public final C getThird() { return g; }
    public final A component1() { return e; }
    public final B component2() { return f; }
    public final C component3() { return g; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof l_2)) return false;
        l_2<?, ?, ?> t = (l_2<?, ?, ?>) o;
        return java.util.Objects.equals(e, t.e) && java.util.Objects.equals(f, t.f) && java.util.Objects.equals(g, t.g);
    }

    @Override
    public int hashCode() { return java.util.Objects.hash(e, f, g); }

    @Override
    public String toString() { return "(" + e + ", " + f + ", " + g + ")"; }
}
