/*
 * Turns a dictionary result into at most eight predictions, held as three parallel lists of text,
 * score and language tag. An empty candidate list returns three empty lists at once. Otherwise
 * each candidate is put into NFC form, may have its tone marks reordered, and is dropped if it is
 * empty, blocked or a case-insensitive duplicate. Only accepted candidates count towards the cap
 * of eight.
 */
package app.lorritec.keyboard

import java.text.Normalizer
import java.util.Locale

object PredictionBuilder {

    fun buildPredictions(
        predictions: Dictionary.RankResult,
        blockedNormalized: Set<String>,
        viOutputStyle: ToneStyle,
        viEnglishWords: Set<String>
    ): PredictionResult {
        if (predictions.suggestions.isEmpty()) {
            return PredictionResult(emptyList(), emptyList(), emptyList())
        }

        // Index i in the three lists always describes the same prediction. Their capacity matches
        // the cap of eight.
        val candidates = ArrayList<String>(minOf(predictions.suggestions.size, 8))
        val scores = ArrayList<Int>(minOf(predictions.suggestions.size, 8))
        val languages = ArrayList<String>(minOf(predictions.suggestions.size, 8))
        // Keyed by the lowercased text, so "Hello" after "hello" is dropped and the first spelling
        // is kept.
        val seen = HashSet<String>(predictions.suggestions.size * 2)
        var highestScore = Int.MAX_VALUE
        // Neutral candidates are tagged Vietnamese only when the result is confident enough.
        val trustedModelCandidates = predictions.viShare >= 0.5f
        for (candidate in predictions.suggestions) {
            if (candidates.size >= 8) break
            var surface = candidate.text
            // Pure ASCII text is already in NFC form, so it skips the normalizer.
            val hasNonAscii = surface.any { it.code >= 0x80 }
            if (hasNonAscii) {
                surface = Normalizer.normalize(surface, Normalizer.Form.NFC)
            }
            // Model output, English candidates and known English words keep their surface form.
            val sourceLang = candidate.language
            val keepSurface = viOutputStyle == ToneStyle.MODEL || sourceLang == Dictionary.Language.EN
            // The English-word lookup uses the lowercased text, so a capitalised English word
            // still keeps its form.
            if (!keepSurface && !viEnglishWords.contains(surface.lowercase(Locale.ROOT))) {
                surface = VietnameseToneNormalizer.normalizeToneOrder(surface, viOutputStyle)
            }
            if (surface.isEmpty()) continue
            val normalized = surface.lowercase(Locale.ROOT)
            if (blockedNormalized.contains(normalized)) continue
            // Blocked words are rejected before this point, so they are never recorded in `seen`.
            if (!seen.add(normalized)) continue
            // Each stored score is the lowest clamped score among the accepted candidates so far,
            // so the list never rises. For example, raw scores 900, 1200 and 400 store 900, 900
            // and 400. Skipped candidates never affect it.
            highestScore = minOf(candidate.permille.coerceIn(0, 1000), highestScore)
            // Language tag shown with each prediction.
            val language = when (sourceLang) {
                Dictionary.Language.VI -> "vi"
                Dictionary.Language.NEUTRAL -> if (trustedModelCandidates) "vi" else "en"
                else -> "en"
            }

            candidates.add(surface)
            scores.add(highestScore)
            languages.add(language)
        }
        return PredictionResult(candidates, scores, languages)
    }
}
