package decode

import app.lorritec.keyboard.KeyValue
import app.lorritec.keyboard.KeyboardData
import java.util.Locale

/** Letter resolution for keyboard keys. */
object KeyLetterUtil {
    /** Lowercased letter for the value, or null if it isn't a single letter. */
    @JvmStatic
    fun letterOf(value: KeyValue?): Char? {
        val raw =
            when (value?.kind) {
                KeyValue.Kind.Char -> value.char.toString()
                KeyValue.Kind.String -> value.string
                else -> return null
            }
        // Multi-character strings and non-letters such as digits yield null.
        if (raw.length != 1) return null
        val lower = raw.lowercase(Locale.ROOT).firstOrNull() ?: return null
        return lower.takeIf { it.isLetter() }
    }

    /**
     * Only the key's first value is checked, and a null key or an empty value list counts as no
     * letter.
     */
    @JvmStatic
    fun hasLetterKey(key: KeyboardData.Key?): Boolean = letterOf(key?.keys?.firstOrNull()) != null
}
