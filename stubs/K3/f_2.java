package K3;

/** Stands in for kotlin.collections.builders.ListBuilder, the list that buildList makes, under its shortened name; d() is its size. */
public class f_2<E> extends java.util.ArrayList<E> {
    public int d() {
        return size();
    }
}
