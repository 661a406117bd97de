/*
 * A word paired with its language; data-class equality on both fields makes it usable as a set
 * key.
 */
package j2

data class LangWord(val lang: String, val word: String) : LangWordFields(lang, word), dictimport.ImportSection
