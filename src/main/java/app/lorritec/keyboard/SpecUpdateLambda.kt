/*
 * Serves two callbacks chosen by variant and reads the four captured values differently in each:
 * variant 0 toggles a pill key in a theme spec, and any other variant runs a Vietnamese dictionary
 * lookup.
 */
package app.lorritec.keyboard

import app.lorritec.keyboard.theme.LookPillKey
import app.lorritec.keyboard.theme.ThemeSpec
import java.io.Serializable

class SpecUpdateLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Serializable,
    val variant: Int
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(p1: Any?): Any? =
        when (variant) {
            0 -> {
                val checked = p1 as Boolean
                val current: Set<LookPillKey> = first as Set<LookPillKey>? ?: emptySet()
                val key = fourth as LookPillKey
                // Checked adds fourth and unchecked removes it, with a null set counting as empty;
                // e.g. {A} with B checked gives {A, B}, which is sent to second inside a copy of
                // third.
                val mutableSet: Set<LookPillKey> = if (checked) current + key else current - key
                (second as (Any?) -> Any?).invoke(
                    (third as ThemeSpec).copy(pillKeys = mutableSet)
                )
                Unit
            }

            else -> {
                val count = p1 as Int
                Dictionary.lookupWords(
                    first as Dictionary,
                    second as String,
                    third as HashSet<String>,
                    fourth as ForwardToSuggestionHandler,
                    Dictionary.Language.VI,
                    count
                )
            }
        }

}
