package app.util.enums

/** Stands in for kotlin.enums.EnumEntries under the name app.util.enums.EnumEntries; the same type as R3.a_2. */
interface EnumEntries<E : Enum<E>> : R3.EnumEntries<E>
