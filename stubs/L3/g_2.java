package L3;

/** Stands in for kotlin.collections.builders.SetBuilder under its shortened name: e is its backing MapBuilder, f the empty set. */
public class g_2<E> extends java.util.AbstractSet<E> {
    @SuppressWarnings("rawtypes")
    public static final g_2 f = new g_2();

    public final c_2<E, Boolean> e = new c_2<>();

    public g_2() {}

    @Override
    public boolean add(E element) {
        return e.put(element, Boolean.TRUE) == null;
    }

    @Override
    public boolean remove(Object element) {
        return e.remove(element) != null;
    }

    @Override
    public boolean contains(Object element) {
        return e.containsKey(element);
    }

    @Override
    public java.util.Iterator<E> iterator() {
        return e.keySet().iterator();
    }

    @Override
    public int size() {
        return e.size();
    }
}
