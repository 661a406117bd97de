package collections;

/** Stands in for kotlin.collections.EmptyMap under the name collections.EmptyMapHolder: EMPTY and empty are the empty map. */
public final class EmptyMapHolder {
    private EmptyMapHolder() {}

    @SuppressWarnings("rawtypes")
    public static final java.util.Map EMPTY = K3.z_2.e;
    @SuppressWarnings("rawtypes")
    public static final java.util.Map empty = K3.z_2.e;
}
