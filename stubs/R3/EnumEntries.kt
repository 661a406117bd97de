package R3

/** Stands in for kotlin.enums.EnumEntries under the name R3.EnumEntries; the same type as R3.a_2. */
interface EnumEntries<E : Enum<E>> : a_2<E>
