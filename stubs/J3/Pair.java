package J3;

/** Stands in for kotlin.Pair under the name J3.Pair; the same pair as J3.g_2. */
public class Pair<A, B> extends g_2<A, B> {
    public Pair(A first, B second) { super(first, second); }
}
