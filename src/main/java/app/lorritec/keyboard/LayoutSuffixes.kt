package app.lorritec.keyboard

import java.util.Locale

/** Suffix candidates per layout modifier kind, plus dot-key helpers. */
object LayoutSuffixes {
  val KEY_ORDER = intArrayOf(7, 6, 5, 8, 4, 3, 2, 1)

  val TLD_SUFFIXES = listOf(".vn", ".com.vn", ".com", ".org", ".net")

  val EMAIL_SUFFIXES = listOf("@gmail.com", ".vn", ".com.vn", ".com")

  /**
   * Kinds other than TLD and Email offer no suffixes.
   */
  fun suffixesFor(kind: LayoutModifier.SuffixKind): List<String> = when (kind) {
    LayoutModifier.SuffixKind.TLD -> TLD_SUFFIXES
    LayoutModifier.SuffixKind.Email -> EMAIL_SUFFIXES
    else -> emptyList()
  }

  // True when the key's first value is the plain character '.'.
  val KeyboardData.Key.isDotKey: Boolean
    get() {
      // A key without any values is not a dot key.
      return keys.getOrNull(0)
        ?.let { it.kind == KeyValue.Kind.Char && it.char == '.' } ?: false
    }

  /**
   * Only Char and String values have text, others give null. Lowercasing uses Locale.ROOT so the
   * result does not depend on the device locale.
   */
  fun KeyValue.lowerCaseValue(): String? = when (kind) {
    KeyValue.Kind.Char -> char.toString().lowercase(Locale.ROOT)
    KeyValue.Kind.String -> string.lowercase(Locale.ROOT)
    else -> null
  }
}
