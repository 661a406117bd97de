/*
 * Returns a new list of dictionary words ordered by the ordinal of the chosen DictionaryKind: by
 * descending frequency, by a query-dependent order, or by case-insensitive word order ascending or
 * descending. Each branch uses Kotlin's stable sortedWith, so the input list is not modified and
 * words with equal keys keep their input order.
 */
package app.lorritec.keyboard

import java.util.Locale

/**
 * Sorts dictionary words based on the selected sorting mode.
 */
object DictionaryWordSorter {
    /**
     * Dispatches on ordinal rather than on named constants, so reordering DictionaryKind's
     * constants changes which sort each kind gets; an ordinal above 3 throws
     * NoWhenBranchMatchedException.
     */
    fun sortDictionaryWords(
        list: List<DictionaryWord>,
        sortMode: DictionaryManagerActivity.DictionaryKind,
        query: String
    ): List<DictionaryWord> = when (sortMode.ordinal) {
        0 ->
            list.sortedWith(object : Comparator<DictionaryWord?> {
                override fun compare(dictionaryWord: DictionaryWord?, dictionaryWord2: DictionaryWord?): Int {
                    // The operands are swapped so higher frequency comes first: frequencies 5, 12,
                    // 3 come out as 12, 5, 3.
                    return compareValues(
                        dictionaryWord2!!.frequency, dictionaryWord!!.frequency
                    )
                }
            })

        1 ->
            if (query.isBlank()) {
                // A blank query, meaning empty or whitespace only, falls back to the same
                // descending-frequency order as kind 0.
                list.sortedWith(object : Comparator<DictionaryWord?> {
                    override fun compare(dictionaryWord: DictionaryWord?, dictionaryWord2: DictionaryWord?): Int {
                        return compareValues(
                            dictionaryWord2!!.frequency, dictionaryWord!!.frequency
                        )
                    }
                })
            } else {
                // compareBy uses the key from WordLookup(query, 1) first and only uses
                // WordSortKey(10) when those keys are equal.
                list.sortedWith(
                    compareBy<DictionaryWord>(WordLookup(query, 1) as (DictionaryWord) -> Comparable<*>?, WordSortKey(10))
                )
            }

        2 ->
            list.sortedWith(object : Comparator<DictionaryWord?> {
                override fun compare(dictionaryWord: DictionaryWord?, dictionaryWord2: DictionaryWord?): Int {
                    // Lowercasing with Locale.ROOT makes the order case-insensitive and
                    // independent of the device locale, so "apple" sorts before "Banana".
                    val lowerCase = dictionaryWord!!.word.lowercase(Locale.ROOT)
                    val lowerCase2 = dictionaryWord2!!.word.lowercase(Locale.ROOT)
                    return compareValues(lowerCase, lowerCase2)
                }
            })

        3 ->
            list.sortedWith(object : Comparator<DictionaryWord?> {
                override fun compare(dictionaryWord: DictionaryWord?, dictionaryWord2: DictionaryWord?): Int {
                    // Same keys with the operands swapped, giving reverse alphabetical order:
                    // "Banana" before "apple".
                    val lowerCase = dictionaryWord2!!.word.lowercase(Locale.ROOT)
                    val lowerCase2 = dictionaryWord!!.word.lowercase(Locale.ROOT)
                    return compareValues(lowerCase, lowerCase2)
                }
            })

        else -> throw NoWhenBranchMatchedException()
    }
}
