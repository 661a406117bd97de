package R3

/** Stands in for kotlin.enums.EnumEntries under its shortened name: the read-only list of an enum's constants. */
interface a_2<E : Enum<E>> : List<E>
