/*
 * Computes next-word suggestions on a worker thread and hands the result back through the
 * session's handler. The run goes from buildScoringInput to the predictor's scoreSuggestions to
 * collectSuggestions, then through filtering and packing into a DeferredUpdate. Nothing is posted
 * if scoring is disabled, there is no predictor, the result is empty, every word is excluded, or
 * the thread is interrupted.
 */
package app.lorritec.keyboard

import android.view.inputmethod.EditorInfo
import java.text.Normalizer
import java.util.Locale

class SuggestionUpdateTask2(
    private val session: InputController,
    private val editorInfo: EditorInfo?,
    private val contextWords: List<String>,
    private val excludedWords: List<String>,
    private val candidateView: KeyboardView,
    private val token: Int,
    private val oldKeys: List<Int>,
    private val oldLabels: List<String?>,
) : Runnable {
    override fun run() {
        if (Thread.currentThread().isInterrupted) return
        val ctx = contextWords
        val scoringInput = this.session.buildScoringInput(this.editorInfo, ctx.isNotEmpty())
        var scored: List<SuggestionScorer.Suggestion>? = null
        if (scoringInput.enabled) {
            val predictor = this.session.engine.getWordPredictor()
            if (predictor != null) {
                val rawScored = scoringInput
                val candidates = SuggestionScorer.scoreSuggestions(rawScored, ctx, predictor)
                // An empty list becomes null, so the check below ends the run.
                scored = this.session.collectSuggestions(candidates, rawScored, ctx, false).takeIf { it.isNotEmpty() }
            }
        }
        if (scored == null) return
        val suggestions = scored
        val excluded = excludedWords.map { it.lowercase(Locale.ROOT) }.toHashSet()
        val words = ArrayList<String>()
        val scores = ArrayList<Int>()
        val metas = ArrayList<SuggestionMeta>()
        val vietnamese = HashSet<String>()
        val languages = HashMap<String, String>()
        for (sug in suggestions) {
            // At most two words are kept, and excluded suggestions do not count toward that limit.
            if (words.size >= 2) break
            if (sug.word.lowercase() in excluded) continue
            val raw = if (sug.vietnamese) sug.word else this.session.normalizeWord(sug.word)
            words.add(raw)
            if (sug.vietnamese) vietnamese.add(raw)
            // Non-ASCII words are composed to NFC before being used as a language key
            val lang = if (raw.any { it.code >= 128 }) Normalizer.normalize(raw, Normalizer.Form.NFC) else raw
            // Words with the same lowercase key overwrite each other, so the last one decides the
            // language.
            languages[lang.lowercase()] = if (sug.vietnamese) "vi" else "en"
            scores.add(sug.score)
            // For the multi-word case with context ["see","you","soon"], the context is "see you".
            // Otherwise it is the last context word, or empty when there is none.
            val context = if (sug.multiWord && ctx.size >= 2) ctx.take(2).joinToString(" ") else ctx.lastOrNull() ?: ""
            // Confidence is scaled to a truncated percent, so 0.873 becomes 87.
            metas.add(SuggestionMeta(SuggestionOrigin.NEXT_WORD, note = SuggestionEvent.NextWordEvent(sug.frequency, (sug.confidence * 100f).toInt(), context, sug.fromStaticSeed)))
        }
        // The interrupt is checked again so that a task cancelled during scoring posts nothing.
        if (words.isEmpty() || Thread.currentThread().isInterrupted) return
        // The controller is the token, so that cancelPending drops this update alone.
        this.session.handler.postAtTime(DeferredUpdate(this.candidateView, this.token, vietnamese, this.session, languages, excludedWords, words, this.oldKeys, scores, this.oldLabels, metas),
            this.session, android.os.SystemClock.uptimeMillis())
    }
}
