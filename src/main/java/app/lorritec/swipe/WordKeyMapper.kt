/*
 * Converts a word to one key id per kept code point, repeats included. Combining marks, tatweel,
 * ZWNJ, ZWJ and format characters are dropped. Each remaining character is lowercased and resolved
 * in order: a direct label key, then the key of its diacritic-stripped base letter (only in Latin,
 * Greek, Cyrillic and related blocks), then groupByKey. A single character that no step can
 * resolve makes the whole result null.
 */
package app.lorritec.swipe

import java.text.Normalizer

/** Resolves a candidate word to the key-id chain it traverses: the key of each lowercased character,
 *  else the key of its diacritic-stripped base letter, else the layout's group mapping. */
object WordKeyMapper {
    fun toKeyIndices(word: String, layout: KeyboardLayout): IntArray? {
        // An empty word has no chain, so it maps to null.
        if (word.isEmpty()) return null

        val expandedChain = ArrayList<Int>(word.length)

        var cursor = 0
        while (cursor < word.length) {
            // Walking by code point with charCount keeps surrogate pairs together as one
            // character.
            val codePoint = word.codePointAt(cursor)
            cursor += Character.charCount(codePoint)
            // Combining marks, tatweel, ZWNJ/ZWJ and format characters have no key of their own.
            if (Character.getType(codePoint) == Character.NON_SPACING_MARK.toInt()) continue
            if (codePoint == 0x0640 || codePoint == 0x200C || codePoint == 0x200D ||
                Character.getType(codePoint) == Character.FORMAT.toInt()) continue
            // Lowercasing can produce more than one code point (U+0130 becomes i plus a combining
            // dot); only the first is used for the lookup.
            val char = String(Character.toChars(codePoint)).lowercase()
            val charCode = char.codePointAt(0)
            // The labeled run lets return@fallback yield a key id, while the plain return null
            // below exits toKeyIndices.
            val fallback: Int = run fallback@{
                // (1) single-codepoint label key (lowercased char).
                val hit = minKey(layout.charToKeys[charCode])
                if (hit != null) return@fallback hit
                // (2) for Latin, Greek, Cyrillic, general punctuation and combining-mark blocks,
                //     try the key of the diacritic-stripped base letter.
                val block = Character.UnicodeBlock.of(charCode)
                val latin = block == Character.UnicodeBlock.BASIC_LATIN ||
                    block == Character.UnicodeBlock.LATIN_1_SUPPLEMENT ||
                    block == Character.UnicodeBlock.LATIN_EXTENDED_A ||
                    block == Character.UnicodeBlock.LATIN_EXTENDED_B ||
                    block == Character.UnicodeBlock.LATIN_EXTENDED_C ||
                    block == Character.UnicodeBlock.LATIN_EXTENDED_D ||
                    block == Character.UnicodeBlock.LATIN_EXTENDED_ADDITIONAL ||
                    block == Character.UnicodeBlock.GREEK ||
                    block == Character.UnicodeBlock.GREEK_EXTENDED ||
                    block == Character.UnicodeBlock.CYRILLIC ||
                    block == Character.UnicodeBlock.CYRILLIC_SUPPLEMENTARY ||
                    block == Character.UnicodeBlock.CYRILLIC_EXTENDED_A ||
                    block == Character.UnicodeBlock.CYRILLIC_EXTENDED_B ||
                    block == Character.UnicodeBlock.GENERAL_PUNCTUATION ||
                    block == Character.UnicodeBlock.COMBINING_DIACRITICAL_MARKS ||
                    block == Character.UnicodeBlock.COMBINING_DIACRITICAL_MARKS_SUPPLEMENT
                if (latin) {
                    val baseStr = String(Character.toChars(charCode))
                    // NFD splits a precomposed letter, e.g. U+00E9 becomes e followed by U+0301.
                    val folded = Normalizer.normalize(baseStr, Normalizer.Form.NFD)
                    // Strip combining marks from the decomposed form; null if nothing was stripped
                    val baseStripped: String? = if (folded != baseStr) {
                        val strippedSb = StringBuilder(folded.length)
                        var sawMark = false
                        var fi = 0
                        while (fi < folded.length) {
                            val fcp = folded.codePointAt(fi)
                            fi += Character.charCount(fcp)
                            if (Character.getType(fcp) == Character.NON_SPACING_MARK.toInt()) sawMark = true
                            else strippedSb.appendCodePoint(fcp)
                        }
                        if (sawMark && strippedSb.isNotEmpty()) strippedSb.toString() else null
                    } else null
                    // The first stripped code point that has a key wins; later code points are not
                    // tried.
                    val baseKey = if (baseStripped != null) {
                        var baseHit: Int? = null; var baseIdx = 0
                        while (baseIdx < baseStripped.length) {
                            val basecp = baseStripped.codePointAt(baseIdx); baseIdx += Character.charCount(basecp)
                            if (Character.getType(basecp) == Character.NON_SPACING_MARK.toInt()) continue
                            val bs = String(Character.toChars(basecp)).lowercase()
                            baseHit = minKey(layout.charToKeys[bs.codePointAt(0)]); if (baseHit != null) break
                        }
                        baseHit
                    } else null
                    if (baseKey != null) return@fallback baseKey
                }
                // (3) group mapping; without one the word cannot be mapped.
                layout.groupByKey[charCode] ?: return null
            }
            expandedChain.add(fallback)
        }

        // Possible when every code point was skipped, e.g. a word made only of combining marks or
        // ZWJ.
        if (expandedChain.isEmpty()) return null

        return expandedChain.toIntArray()
    }

    /**
     * Picks the smallest id when a character sits on several keys, so the choice does not depend
     * on array order; returns null for a missing or empty array.
     */
    private fun minKey(ids: IntArray?): Int? {
        if (ids == null || ids.isEmpty()) return null
        var minId = ids[0]
        for (i in 1 until ids.size) if (ids[i] < minId) minId = ids[i]
        return minId
    }
}
