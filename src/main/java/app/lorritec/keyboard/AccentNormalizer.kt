package app.lorritec.keyboard

import java.util.Locale

/** Accent-insensitive keys: "Café" and "cafe" share the key "cafe". */
object AccentNormalizer {
    fun normalize(word: String): String = DiacriticsRemover.removeDiacritics(word).lowercase(Locale.ROOT)

    /** A word as composed ([typed]) with its accent-insensitive [key] (SuggestionUpdateTask). */
    class CompositionResult(@JvmField val typed: String) {
        val key: String get() = normalize(typed)
    }
}
