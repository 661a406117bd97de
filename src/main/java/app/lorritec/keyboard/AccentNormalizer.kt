package app.lorritec.keyboard

import java.util.Locale

/** Accent-insensitive keys: "Café" and "cafe" share the key "cafe". */
object AccentNormalizer {
    fun normalize(word: String): String = DiacriticsRemover.removeDiacritics(word).lowercase(Locale.ROOT)
}
