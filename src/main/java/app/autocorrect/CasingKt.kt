package app.autocorrect

import java.util.Locale

/**
 * Echo an input token's casing onto a (lowercase) correction. Rules:
 *  - empty input or suggestion -> the suggestion unchanged.
 *  - no lowercase letter in the input (all-caps, or no letters) -> fully uppercased suggestion.
 *  - otherwise the suggestion's first letter is uppercased when the input starts with an
 *    uppercase character; else the suggestion is returned unchanged.
 *
 * Locale is pinned to [Locale.ROOT] so uppercasing is locale-invariant and deterministic.
 */
fun applyCasing(input: String, suggestion: String): String {
    // The emptiness check on suggestion also makes suggestion[0] below safe.
    if (input.isEmpty() || suggestion.isEmpty()) return suggestion
    for (ch in input) {
        // The first lowercase letter decides. With one present, "Teh" gives "The" and "teh" stays
        // "teh".
        if (!ch.isLetter() || ch.isUpperCase()) continue
        if (input[0].isUpperCase() && suggestion.isNotEmpty()) {
            return suggestion[0].uppercaseChar() + suggestion.substring(1)
        }
        return suggestion
    }
    // Reached only without a lowercase letter: "TEH" gives "THE", and so does "123".
    return suggestion.uppercase(Locale.ROOT)
}
