package lists;

/** Stands in for kotlin.collections.EmptyList under the name lists.EmptyLists: INSTANCE is the empty list. */
public final class EmptyLists extends java.util.AbstractList<Object> implements java.util.RandomAccess, java.io.Serializable {
    public static final EmptyLists INSTANCE = new EmptyLists();

    private EmptyLists() {}

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Empty list doesn't contain element at index " + index + '.');
    }

    @Override
    public int size() { return 0; }

    @Override
    public String toString() { return "[]"; }
}
