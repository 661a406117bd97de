package app.entity

/**
 * A value for each letter, by the letter's index from 'a' (ValueHandler's kind 0 reads it for a typed letter).
 */
class LetterIndex {
    /** The values of one table, the first for 'a'. */
    class Entry(@JvmField val values: List<Any?>)

    companion object {
        /** The value for letter [index] (0 for 'a'), or null outside the table. */
        @JvmStatic
        fun lookup(entry: Entry, index: Int): Any? = entry.values.getOrNull(index)
    }
}
