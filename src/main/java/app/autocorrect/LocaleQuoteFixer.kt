package app.autocorrect

import app.lorritec.keyboard.DelegatingCallback
import kotlin.jvm.internal.Ref
import app.lexicon.FunctionAdapter
import app.lorritec.settings.ActionLambda
import voice.ArgPairDispatcher

/**
 * Matches dictionary entries that split into two parts around a single apostrophe.
 *
 * [applyMatch] records a matching entry in `found`, or sets `conflict` when a different
 * entry has already been recorded.
 */
object LocaleQuoteFixer {

    val PROCESSORS: List<(String, (String) -> Unit) -> Any?> = listOf(
        AiModelUiModel(),
        FunctionAdapter(2),
        ArgPairDispatcher(2),
        ActionLambda(2, 0.toByte()),
    )

    fun applyMatch(
        entries: Map<String, String?>,
        suffix: String,
        baseKey: String,
        skip: DelegatingCallback,
        found: Ref.ObjectRef<String?>,
        conflict: Ref.BooleanRef,
        contraction: String,
        byStartingQuote: Boolean,
    ) {
        // Missing keys and null values are ignored.
        val entry = entries[contraction] ?: return
        // Entries with no apostrophe, or with more than one, are ignored.
        val (q1, q2) = entry.splitOnQuotes() ?: return
        // skip must return a Boolean, or the cast throws. A true result vetoes the match.
        if ((if (byStartingQuote) q2 == suffix else q1 == baseKey) && !(skip.invoke(contraction) as Boolean)) {
            val prior = found.element
            // The first match is kept. A later, different entry sets conflict, but repeating the
            // same entry does not.
            if (prior == null) found.element = entry else if (prior != entry) conflict.element = true
        }
    }

    /**
     * Accepts both the ASCII apostrophe and the right single quotation mark.
     */
    fun Char.isApostrophe(): Boolean = this == '\'' || this == '\u2019'

    // Splits around the apostrophe only when the string holds exactly one.
    fun String.splitOnQuotes(): Pair<String, String>? {
        val first = indexOfFirst { it.isApostrophe() }
        val last = indexOfLast { it.isApostrophe() }
        // For example, "don't" gives ("don", "t"), "'tis" gives ("", "tis"), and "rock'n'roll"
        // gives null.
        return if (first >= 0 && first == last) substring(0, first) to substring(first + 1) else null
    }
}
