package collections;

/** Stands in for kotlin.collections.EmptyList under the name collections.EmptyLists: EMPTY is the empty list. */
public final class EmptyLists {
    private EmptyLists() {}

    @SuppressWarnings("rawtypes")
    public static final java.util.List EMPTY = K3.y_2.e;

    /** EmptyList.INSTANCE */
    @SuppressWarnings("rawtypes")
    public static final java.util.List INSTANCE = EMPTY;
}
