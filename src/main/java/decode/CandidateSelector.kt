/*
 * Reorders a ranked list of candidate words and their weights so that preferred word forms,
 * contractions and expansions appear in the right order, and adds alternate spellings at lower
 * weight. selectCandidates walks the candidates in order and uses the supplied lookup functions to
 * decide, per word, which spelling goes first. Other forms are queued as extras and appended at
 * the end. addCandidate removes duplicates case-insensitively, so the first spelling and weight
 * for a word win. isPossessiveForm, matchesIgnoringApostrophes and filterContractions decide which
 * contraction forms count as spellings of the typed word.
 */
package decode

import java.util.ArrayList
import java.util.HashSet
import java.util.Locale

object CandidateSelector {
  // Words whose 's ending is read as a contraction rather than a possessive
  @JvmField
  val PRONOUN_WORDS: Set<String> =
    setOf(
      "he", "she", "it", "that", "this", "what", "who", "where",
      "when", "why", "how", "there", "here", "let",
    )

  /**
   * Weights are read in step with candidates and treated as sorted, so weights[0] is the best
   * score. The returned lists are new, except when the input is empty.
   */
  @JvmStatic
  fun selectCandidates(
    candidates: MutableList<String>,
    weights: MutableList<Int>,
    getContractions: (String) -> List<String>?,
    getExpansions: (String) -> String?,
    getContractionFrequency: (String) -> Int?,
    getWordFrequency: (String, String) -> Int?,
    getBaseFrequency: (String) -> Int?,
    getWordForm: (String) -> WordForms.Preference?,
    getCorrectionTarget: (String) -> Boolean = { false },
  ): Pair<MutableList<String>, MutableList<Int>> {
    // Empty input returns the same list objects, not copies.
    if (candidates.isEmpty()) {
      return Pair(candidates, weights)
    }
    // Build output lists
    val out = ArrayList<String>(candidates.size + 4)
    val outWeights = ArrayList<Int>(candidates.size + 4)
    val extras = ArrayList<String>(4)
    val extraWeights = ArrayList<Int>(4)
    val seen = HashSet<String>(candidates.size * 2)

    // Clear-dominance is the ambiguity signal. Dominant means: best > 2 * second.
    // Streams with fewer than two scores count as dominant.
    val hasClearDominance =
      if (weights.size >= 2) {
        // Example: for weights [10, 4], 8 < 10, so the list is dominant. For [10, 5], 10 is not
        // below 10, so it is not. A best score of 0 or less is never dominant. Longs keep the
        // doubling from overflowing.
        val best = weights[0].toLong()
        best > 0L && weights[1].toLong() * 2L < best
      } else {
        true
      }

    for (i in candidates.indices) {
      val word = candidates[i]
      val lower = word.lowercase(Locale.ROOT)
      // A candidate past the end of weights gets weight 0.
      var weight = if (i in weights.indices) weights[i] else 0
      val wordForm = getWordForm(lower)
      if (wordForm != null) {
        // The preferred form for this input goes in first.
        addCandidate(seen, out, outWeights, wordForm.form, weight)
        // When the preferred form replaces the surface, the typed word itself is never added, and
        // its contractions and expansion join the extras one below its weight. Otherwise control
        // falls through with the preferred form already first.
        if (wordForm.replacesSurface) {
          for (contraction in filterContractions(lower, getContractions(lower)).orEmpty()) {
            extras.add(contraction)
            extraWeights.add(weight - 1)
          }
          getExpansions(lower)?.let {
            extras.add(it)
            extraWeights.add(weight - 1)
          }
          continue
        }
      }
      val contractions = filterContractions(lower, getContractions(lower))
      if (!contractions.isNullOrEmpty()) {
        var selected: Pair<String, Int?>? = null
        // First pass: standard contractions (not possessive)
        for (form in contractions) {
          if (!matchesIgnoringApostrophes(lower, form)) {
            continue
          }
          if (isPossessiveForm(form)) continue
          // A form counts only if it has a known frequency. The highest frequency wins, and ties
          // keep the earlier form.
          val score = getWordFrequency(lower, form) ?: continue
          if (selected == null || score > selected.second!!) {
            selected = Pair(form, score)
          }
        }
        // Second pass: for the first, clearly dominant candidate, fall back to possessive forms.
        if (selected == null && i == 0 && hasClearDominance && !getCorrectionTarget(lower)) {
          var bestPossessive: Pair<String, Int?>? = null
          for (form in contractions) {
            if (!matchesIgnoringApostrophes(lower, form)) {
              continue
            }
            if (!isPossessiveForm(form)) continue
            // The first matching possessive is kept even with no score. A later one replaces it
            // only if its score is non-null and either beats the current best or the best has no
            // score.
            val score = getWordFrequency(lower, form)
            if (bestPossessive != null) {
              if (score == null) continue
              val bestScore = bestPossessive.second
              if (bestScore != null && score <= bestScore) continue
            }
            bestPossessive = Pair(form, score)
          }
          if (bestPossessive != null) {
            selected = bestPossessive
          }
        }
        if (selected == null) {
          addCandidate(seen, out, outWeights, word, weight)
        } else {
          val expanded = selected.first
          val expandedScore = selected.second

          val baseFrequency = getBaseFrequency(lower)
          // Example: an expanded score of 20 and a base of 12 differ by 8, so the expanded form
          // leads. A difference of 5, a missing score or a possessive form keeps the typed word
          // first. Both go in at the same weight.
          if (baseFrequency != null && expandedScore != null && (expandedScore - baseFrequency) >= 6 && !isPossessiveForm(expanded)) {
            addCandidate(seen, out, outWeights, expanded, weight)
            addCandidate(seen, out, outWeights, word, weight)
          } else {
            addCandidate(seen, out, outWeights, word, weight)
            addCandidate(seen, out, outWeights, expanded, weight)
          }
        }
        // Keep the remaining forms as extras, except the selected one.
        for (form in contractions) {
          // This takes every other form, including ones that don't match the typed word, and when
          // nothing was selected all forms become extras. Any that equal an already added word are
          // later dropped by addCandidate.
          if (form != selected?.first) {
            extras.add(form)
            extraWeights.add(weight - 1)
          }
        }
        continue
      }

      val expanded = getExpansions(lower)
      if (expanded == null) {
        addCandidate(seen, out, outWeights, word, weight)
        continue
      }
      val contractionFrequency = getContractionFrequency(lower)
      // A missing frequency, or one of 1200 or more, makes the expansion replace the typed word
      // outright.
      if (contractionFrequency == null || contractionFrequency >= 1200) {
        addCandidate(seen, out, outWeights, expanded, weight)
        continue
      }

      // Keep real word primary, add contraction form as secondary
      addCandidate(seen, out, outWeights, word, weight)
      // The decrement lasts only for this iteration.
      weight -= 1
      extras.add(expanded)
      extraWeights.add(weight)
    }

    // Append extras with adjusted weights
    for (i in extras.indices) {
      // Each extra is capped at the current highest output weight, so it never outranks the main
      // candidates. For example, output weights [5, 3] cap an extra of 9 to 5. With no output yet,
      // the extra keeps its own weight.
      val maxExtraWeight = outWeights.maxOrNull() ?: extraWeights[i]
      val adjustedWeight = kotlin.math.min(extraWeights[i], maxExtraWeight)
      addCandidate(seen, out, outWeights, extras[i], adjustedWeight)
    }
    return Pair(out, outWeights)
  }

  @JvmStatic
  fun addCandidate(seen: HashSet<String>, out: ArrayList<String>, outWeights: ArrayList<Int>, value: String, weight: Int) {
    // Duplicates are keyed by lowercase, so "Its" after "its" is dropped and the first weight
    // stays.
    val lower = value.lowercase(Locale.ROOT)
    if (seen.add(lower)) {
      out.add(value)
      outWeights.add(weight)
    }
  }

  @JvmStatic
  fun isPossessiveForm(form: String): Boolean {
    val lower = form.lowercase(Locale.ROOT)
    // Curly right quotes are turned into ASCII apostrophes (code 39) before the endings are
    // checked.
    val normalized = lower.replace('\u2019', (39).toChar())
    // Example: "John's" and "cats'" are possessive, while "that's" is not, because "that" is in
    // PRONOUN_WORDS.
    return when {
      normalized.endsWith("'s") -> {
        val base = normalized.dropLast(2)
        base !in PRONOUN_WORDS
      }
      normalized.endsWith("s'") -> true
      else -> false
    }
  }

  @JvmStatic
  fun matchesIgnoringApostrophes(original: String, form: String): Boolean {
    val stripped = buildString {
      form.forEach { c ->
        if (c != (39).toChar() && c != '\u2019') append(c)
      }
    }.lowercase(Locale.ROOT)
    // original is compared as given, so callers pass it already lowercased. For example, "dont"
    // matches "Don't".
    return stripped == original
  }

  @JvmStatic
  fun filterContractions(original: String, forms: List<String>?): List<String>? {
    if (forms.isNullOrEmpty()) return forms

    // Only filter possessives for 1-2 letter inputs
    val hasOralPossessive = forms.any { original.length < 3 && matchesIgnoringApostrophes(original, it) && isPossessiveForm(it) }
    if (!hasOralPossessive) return forms

    // Filter out the possessive forms that match the input
    return forms.filter { form ->
      !matchesIgnoringApostrophes(original, form) || !isPossessiveForm(form)
    }
  }
}
