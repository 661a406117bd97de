package C3;

/** Stands in for kotlin.enums.EnumEntriesKt's enumEntries (l) under a shortened class shared with other libraries. */
public final class c_2 {
    private c_2() {}

    /** enumEntries(values): the constants as an immutable list. */
    public static <E extends Enum<E>> R3.a_2<E> l(E[] entries) {
        return new app.util.enums.EnumEntriesList<>(entries);
    }

    // Compose members: added by the Compose stand-in

    /** BorderStroke(width.dp, color): a border of one colour, the colour packed. */
    public static androidx.compose.foundation.BorderStroke e(float width, long color) {
        return androidx.compose.foundation.FoundationKt.borderStroke(width, color);
    }
}
