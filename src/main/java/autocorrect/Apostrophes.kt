package autocorrect

import app.lorritec.keyboard.AccentNormalizer

/** The apostrophes a typed word may carry: the typewriter one, the typographic ones and the modifier letter. */
private const val APOSTROPHES = "'\u2019\u2018\u02bc`"

fun isApostrophe(c: Char): Boolean = c in APOSTROPHES

/**
 * Spelling variants of one half of a contraction, tried in turn when the joined form is not in
 * the demotions: each group hands every variant of a half to the callback. The one group folds
 * accents ("ca" for "ça").
 */
val apostropheVariants: List<(String, (String) -> Unit) -> Unit> = listOf(
    { half, emit -> AccentNormalizer.normalize(half).takeIf { it != half }?.let(emit) },
)

/** A contraction's head and tail around its one inner apostrophe, or null when it is not one. */
fun parseContraction(form: String): Pair<String, String>? {
    val i = form.indexOfFirst { isApostrophe(it) }
    if (i <= 0 || i == form.length - 1 || i != form.indexOfLast { isApostrophe(it) }) return null
    return Pair(form.substring(0, i), form.substring(i + 1))
}
