package app.lorritec.keyboard

import java.text.Normalizer

/**
 * Strips diacritics from words, e.g. for gesture path generation.
 */
object DiacriticsRemover {
    
    /**
     * Remove diacritics by NFD decomposition and dropping the non-spacing marks;
     * 'đ' is mapped to 'd'. Other characters are kept as they are.
     * 
     * @param input Any string that may contain Unicode characters
     * @return the input unchanged if it is pure ASCII, else the string without diacritics
     */
    fun removeDiacritics(input: String): String {
        // Fast path: check if string is pure ASCII (most common case)
        // Only check if there are any chars > 127
        var hasNonAscii = false
        // Any char above 127 sends the input to normalization. For all-ASCII input the same
        // instance is returned unchanged.
        for (c in input) {
            if (c.code > 127) {
                hasNonAscii = true
                break
            }
        }
        
        if (!hasNonAscii) {
            return input // No Unicode chars, already ASCII
        }
        
        // Slow path: full normalization for Unicode strings
        val nfdNormalizedString = Normalizer.normalize(input, Normalizer.Form.NFD)
        // The capacity is a hint only. NFD output can be longer than the input, and the builder
        // grows as needed.
        return buildString(input.length) {
            for (char in nfdNormalizedString) {
                val type = Character.getType(char)
                // Only non-spacing marks are dropped. For example, "é" decomposes to "e" plus
                // U+0301 and becomes "e". Spacing and enclosing marks are kept.
                if (type != Character.NON_SPACING_MARK.toInt()) {
                    // Explicitly handle 'đ' which doesn't decompose to 'd' via NFD
                    if (char == 'đ') {
                        append('d')
                    } else {
                        append(char)
                    }
                }
            }
        }
    }
}
