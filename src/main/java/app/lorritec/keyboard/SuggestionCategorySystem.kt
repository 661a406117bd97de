package app.lorritec.keyboard

/** Sorts the bar's candidates: a word of the app's word lists, or anything else (an emoji, a number, a symbol). */
object SuggestionCategorySystem {
    sealed class Category

    /** A word: letters, with apostrophes or hyphens inside. */
    object AppCategory : Category()

    /** Any other candidate. */
    object Other : Category()

    @JvmStatic
    fun parse(candidate: String): Category =
        if (candidate.isNotEmpty() && candidate.any { it.isLetter() } && candidate.all { it.isLetter() || it == '\'' || it == '\u2019' || it == '-' }) AppCategory else Other
}
