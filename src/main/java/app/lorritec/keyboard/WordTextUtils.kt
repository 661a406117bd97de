package app.lorritec.keyboard

import java.util.HashSet
import java.util.Locale
import shared.TextSupport

/**
 * Small string helpers shared across the keyboard.
 */
object WordTextUtils : TextSupport {

    /** Starts a [StringBuilder] with the five given parts appended in order. */
    fun joinToBuilder(first: String, second: String, third: String, fourth: String, fifth: String): StringBuilder =
        StringBuilder(first).append(second).append(third).append(fourth).append(fifth)

    /**
     * Adds [word], lowercased under [locale], to [dest].
     * Returns true if it was not there yet.
     */
    fun addLowercase(word: String, locale: Locale, nullCheckMessage: String, dest: HashSet<String>): Boolean {
        // Duplicates are judged on the lowercased form, so "Word" and "word" count as one entry,
        // and the result depends on the given locale.
        val lower = word.lowercase(locale)
        return dest.add(lower)
    }
}
