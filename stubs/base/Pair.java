package base;

/** Stands in for kotlin.Pair under the name base.Pair: the same pair as J3.g_2, with first and second as fields too. */
public class Pair<A, B> extends J3.g_2<A, B> {
    public final A first;
    public final B second;

    public Pair(A first, B second) {
        super(first, second);
        this.first = first;
        this.second = second;
    }
}
