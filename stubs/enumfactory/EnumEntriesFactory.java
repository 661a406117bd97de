package enumfactory;

/** Stands in for kotlin.enums.EnumEntriesKt under the name enumfactory.EnumEntriesFactory. */
public final class EnumEntriesFactory {
    private EnumEntriesFactory() {}

    /** enumEntries(values): the constants as an immutable list. */
    public static <E extends Enum<E>> app.util.enums.EnumEntries<E> enumEntries(E[] entries) {
        return new app.util.enums.EnumEntriesList<>(entries);
    }
}
