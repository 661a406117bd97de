package app.lorritec.keyboard

import android.view.inputmethod.EditorInfo
import java.text.Normalizer
import java.util.HashMap
import java.util.HashSet
import java.util.Locale

/**
 * Scores and ranks next-word suggestions off the UI thread, then posts a
 * [SuggestionUpdate] to the service's handler.
 */
class SuggestionTask2(
    val session: SuggestionScorer.ScoringInput, val words: List<String>,
    val caseApplier: WordPredictor2, val service: InputSession,
    val editorInfo: EditorInfo, val cursorPosition: Int, val requestId: Long
) : Runnable {
    override fun run() {
        // Interrupt = superseded by a newer update: abandon the work entirely.
        if (Thread.currentThread().isInterrupted) return
        val scored = SuggestionScorer.score(session, words, caseApplier)
        val suggestions = service.rankSuggestions(scored, session, words, true)
        // An empty ranking posts nothing, and the previous suggestions stay on screen.
        if (suggestions.isEmpty()) return

        // Batch all case transforms into a single applyUserWordCaseToList call.
        val rawWords = ArrayList<String>(suggestions.size)
        for (s in suggestions) {
            // Vietnamese suggestions keep their stored case; others get the display case.
            val caseAdjusted = if (s.isVietnamese) s.word else service.toDisplayCase(s.word)
            rawWords.add(caseAdjusted)
        }
        // The results are matched by index to suggestions, which assumes the returned list keeps
        // the input order.
        val cased = caseApplier.applyUserWordCaseToList(rawWords)
        // Non-Vietnamese: take the user-cased result. Vietnamese: keep the stored case.
        val rawText = ArrayList<String>(suggestions.size)
        for (i in suggestions.indices) {
            val text = if (suggestions[i].isVietnamese) suggestions[i].word else {
                if (i >= 0 && i < cased.size) cased[i]
                else suggestions[i].word  // Bounds check for safety
            }
            rawText.add(text)
        }

        // Display texts of the Vietnamese suggestions, or null when there are none.
        val vietnameseSet: HashSet<String>? = if (suggestions.any { it.isVietnamese }) {
            HashSet<String>().also { set ->
                for (i in suggestions.indices)
                    // Suggestions with the same display text collapse into one entry.
                    if (suggestions[i].isVietnamese) set.add(rawText[i])
            }
        } else null

        // Word -> language map for spellcheck, keyed by the NFC-normalized lowercase display text.
        val langMap = HashMap<String, String>(suggestions.size * 2)
        for (i in suggestions.indices) {
            var text = rawText[i]
            for (ch in text) {
                // Pure ASCII is already NFC, so normalization runs only when a non-ASCII char is
                // present.
                if (ch.code >= 128) {
                    text = Normalizer.normalize(text, Normalizer.Form.NFC)
                    break
                }
            }
            // Locale.ROOT keeps the keys independent of the device locale. When two suggestions
            // share a key, the later one's language wins.
            langMap[text.lowercase(Locale.ROOT)] = if (suggestions[i].isVietnamese) "vi" else "en"
        }

        val origins = ArrayList<Int>(suggestions.size)
        for (s in suggestions) origins.add(s.origin)
        val evtCands = ArrayList<SuggestionItem>(suggestions.size)
        for (s in suggestions) {
            // A phrase gets the last two words as context. A single word gets the last word, or ""
            // when words is empty.
            val previousContext = if (s.isPhrase && words.size >= 2) {
                words.takeLast(2).joinToString(" ")
            } else {
                words.lastOrNull() ?: ""
            }
            // The percentage is truncated, not rounded: 0.456 becomes 45.
            evtCands.add(SuggestionItem(SuggestionSource.NEXT_WORD, null, SuggestionEvent.Candidate(s.wordId, (s.percent * 100f).toInt(), previousContext, s.isLearned), 2))
        }

        // Don't post when interrupted or when the service already stopped.
        if (!Thread.currentThread().isInterrupted && !service.stopped) {
            // Interruption is checked again because a newer request may have superseded this one
            // during scoring.
            service.handler.post(SuggestionUpdate(service, session, editorInfo, cursorPosition, vietnameseSet, langMap.takeIf { it.isNotEmpty() }, rawText, origins, evtCands, requestId))
        }
    }
}
