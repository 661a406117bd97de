// Stand-in for kotlin.collections.EmptyList under the compiled form's name app.collections.EmptyLists: EMPTY is the
// empty list (collections.EmptyLists's).
package app.collections;

public final class EmptyLists {
    private EmptyLists() {
    }

    @SuppressWarnings("rawtypes")
    public static final java.util.List EMPTY = collections.EmptyLists.EMPTY;
}
