package matching

import java.text.Normalizer
import java.util.Locale

/** Whether a candidate is only the typed word again: equal once case, accents and apostrophes are set aside. */
object WordMatch {

    @JvmStatic
    fun matches(typed: String, candidate: String): Boolean = key(typed) == key(candidate)

    private fun key(word: String): String =
        Normalizer.normalize(word.lowercase(Locale.ROOT), Normalizer.Form.NFD)
            .filter { Character.getType(it) != Character.NON_SPACING_MARK.toInt() && it != '\'' && it != '\u2019' }
}
