package enums;

/** Stands in for Compose's SynchronizedObject (a plain lock object) under the name enums.EnumEntriesFactory, as the font cache uses it. */
public final class EnumEntriesFactory {
}
