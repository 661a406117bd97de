package app.lorritec.keyboard

import java.util.Locale

/** Language tag helpers. */
object LocaleTags {
  /**
   * Two or three lowercase letters, then up to four subtags of 1–16 letters or digits joined by
   * '_' or '-', e.g. "pt-br" or "zh_hant_tw".
   */
  @JvmField
  val TAG_PATTERN = Regex("^[a-z]{2,3}(?:[_-][a-z0-9]{1,16}){0,4}$")

  // Trims and lowercases the tag; null for "none" or anything that isn't a
  // well-formed tag.
  @JvmStatic
  fun normalizeTag(value: String?): String? {
    // Lowercasing happens before matching, so "EN-US" normalizes to "en-us".
    val v = value?.trim()?.lowercase(Locale.ROOT) ?: return null
    if (v == "none") return null
    return v.takeIf { TAG_PATTERN.matches(it) }
  }

  // Same as normalizeTag, but keeps an explicit "none" sentinel.
  fun normalizeTagOrNone(value: String?): String? {
    value ?: return null
    // "none" in any case and with surrounding spaces maps to the sentinel.
    if (value.trim().equals("none", ignoreCase = true)) return "none"
    return normalizeTag(value)
  }

  /**
   * Picks the entry of [options] at [index] (the first entry when [index] is past the end).
   * Without such an entry, falls back to [fallback], keeping [secondary] only when
   * [allowSecondary] is set, it is neither empty, "none" nor [fallback], and [isAvailable]
   * accepts it.
   */
  /** The languages of the layout at [index]: [chooseLanguage] under the name the config calls. */
  fun resolveLocale(
      options: List<String>,
      index: Int,
      fallback: String,
      allowSecondary: Boolean,
      secondary: String?,
      isAvailable: (String) -> Boolean,
  ): LangChoice = chooseLanguage(options, index, fallback, allowSecondary, secondary, isAvailable)

  fun chooseLanguage(
      options: List<String>,
      index: Int,
      fallback: String,
      allowSecondary: Boolean,
      secondary: String?,
      isAvailable: (String) -> Boolean,
  ): LangChoice {
    // An index past the end picks the first entry. A negative index yields null, so the fallback
    // branch runs.
    val picked = options.getOrNull(if (index >= options.size) 0 else index)
    if (picked != null) {
      return LangChoice(picked, null, picked)
    }
    val second =
        if (secondary == null || !allowSecondary || secondary.isEmpty() || secondary == "none" ||
            secondary == fallback || !isAvailable(secondary)) {
          null
        } else {
          secondary
        }
    return LangChoice(fallback, second, null)
  }
}
