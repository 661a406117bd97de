package app.lorritec.keyboard

import java.util.Locale

/**
 * Checks the word typed before a Vietlish swipe (decode.DecodeTask2) when no language model could fuse it: a word
 * typed in plain letters that is no English word and no word of the user's becomes its Vietnamese reading (its Telex
 * conversion, else the best accented form of a Vietlish word after [check]'s context).
 */
object VietnameseChecker {
    enum class Action { KEEP, REPLACE }

    class Verdict(val word: String, val action: Action)

    @JvmStatic
    fun check(
        word: String,
        dictionary: Dictionary,
        context: List<String>,
        scoring: Dictionary.ScoringConfig,
        keepAsTyped: (String) -> Boolean,
        isKnown: (String) -> Boolean,
        toneStyle: ToneStyle,
        isVietlishWord: (String) -> Boolean,
    ): Verdict {
        val lower = word.lowercase(Locale.ROOT)
        if (keepAsTyped(word) || isKnown(lower) || dictionary.isEnglish(lower)) return Verdict(word, Action.KEEP)
        VietnameseTelex.lookupWord(word, dictionary, toneStyle)?.let { return Verdict(it, Action.REPLACE) }
        if (!isVietlishWord(word)) return Verdict(word, Action.KEEP)
        val best = dictionary.search(lower, context, Dictionary.Query(1, emptySet(), 1f, 0), scoring).suggestions.firstOrNull()?.text
        return if (best != null && best != lower) Verdict(best, Action.REPLACE) else Verdict(word, Action.KEEP)
    }
}
