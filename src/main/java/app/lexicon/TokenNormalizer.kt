/*
 * Turns a raw token into its lookup form: NFC, root-locale lower case, optionally accents folded
 * through NFD, mark stripping and NFC again, then a per-char pass that maps replacements and drops
 * ignored chars and zero-width non-joiners between Arabic letters. Returns null for empty input, a
 * blocked or disallowed char, or an empty result.
 */
package app.lexicon

import app.lorritec.keyboard.ComplexScriptJoiners
import java.text.Normalizer
import java.util.Locale

/**
 * Returns the normalized form of a token using lexicon-specific
 * rules, or null if it is unroutable (empty, contains a forbidden
 * character, or contains a character outside [allowed]).
 */
class TokenNormalizer(
  private val allowed: HashSet<Char>,
  private val replacements: Map<Char, Char>,
  private val foldAccents: Boolean,
  private val finalSigma: Boolean,
  private val blockedChars: CharArray,
) : (String) -> String? {
    override fun invoke(raw: String): String? {
      if (raw.isEmpty()) return null
      // Skips the normalizing copy when the text is already NFC.
      val nfc = if (!java.text.Normalizer.isNormalized(raw, Normalizer.Form.NFC)) {
        java.text.Normalizer.normalize(raw, Normalizer.Form.NFC)
      } else raw
      var lower = nfc.lowercase(Locale.ROOT)
      if (foldAccents) {
        val nfd = java.text.Normalizer.normalize(lower, Normalizer.Form.NFD)
        lower = java.text.Normalizer.normalize(
          WordNormalizer.stripCombiningMarks(nfd), Normalizer.Form.NFC)
      }
      val out = StringBuilder(lower.length)
      for (i in lower.indices) {
        val ch = lower[i]
        // Blocking is tested on the lowered char before replacement, while allowed is tested after
        // mapping.
        if (ch in blockedChars) return null
        val mapped = replacements[ch] ?: ch
        if (mapped in WordNormalizer.ignoredChars) continue
        if (ComplexScriptJoiners.isZwnjBetweenArabic(lower, i)) continue
        if (mapped !in allowed) return null
        out.append(mapped)
      }
      if (out.isEmpty()) return null
      var result = out.toString()
      // A trailing σ becomes ς: "λογοσ" yields "λογος".
      if (finalSigma && result.isNotEmpty() && result[result.lastIndex] == 'σ')
        result = result.substring(0, result.length - 1) + 'ς'
      return result
    }
  }
