package L3;

/** Stands in for kotlin.collections.builders.ListBuilder under its shortened name: a list filled, then built. */
public class b_2<E> extends java.util.ArrayList<E> {
    public b_2() {}

    /** build: the list itself, now complete. */
    public b_2<E> build() {
        return this;
    }
}
