package enumsupport;

/** Stands in for kotlin.enums.EnumEntriesKt under the name enumsupport.EnumEntriesFactory. */
public final class EnumEntriesFactory {
    private EnumEntriesFactory() {}

    /** enumEntries(values): the constants as an immutable list. */
    public static <E extends Enum<E>> app.util.enums.EnumEntries<E> entriesOf(E[] entries) {
        return new app.util.enums.EnumEntriesList<>(entries);
    }
}
