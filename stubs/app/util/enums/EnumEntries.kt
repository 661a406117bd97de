package app.util.enums

/** Stands in for kotlin.enums.EnumEntries (sealed there) under the name app.util.enums.EnumEntries: the read-only list
 *  of an enum's constants that EnumEntriesList implements. */
interface EnumEntries<E : Enum<E>> : List<E>
