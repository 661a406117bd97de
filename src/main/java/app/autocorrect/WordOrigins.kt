package app.autocorrect

import java.io.BufferedReader

/**
 * Attested `word → origin` pairs, read from `word<TAB>origin` lines.
 */
class WordOrigins(val origins: Map<String, String>) {
    companion object {
        /**
         * Every file with no entries yields this one shared instance.
         */
        val empty = WordOrigins(emptyMap())
    }

    object Loader {
        /**
         * Parse `word<TAB>origin` lines. Blank lines and lines starting with `#` are skipped;
         * any other line must hold exactly one tab with text on both sides. Words and origins
         * are lowercased; equal origin strings share one instance.
         */
        fun load(reader: BufferedReader): WordOrigins {
            val result = HashMap<String, String>()
            val shared = HashMap<String, String>()
            // lineNo is zero-based, hence the +1 in the message.
            reader.lineSequence().forEachIndexed { lineNo, rawLine ->
                val line = rawLine.trim()
                if (line.isEmpty() || line.startsWith("#")) return@forEachIndexed
                val tab = line.indexOf('\t')
                // The line is already trimmed, so text on both sides is non-blank at its outer
                // ends.
                require(tab > 0 && tab < line.length - 1 && line.indexOf('\t', tab + 1) < 0) {
                    "word origins line ${lineNo + 1}: expected word<TAB>origin, got '$line'"
                }
                // "-Latin_" becomes "latin". Trimming '-' before '_' leaves "_-x" as "-x".
                val key = line.substring(tab + 1).trim().trim('-').trim('_').lowercase()
                // A repeated word keeps the origin from its last line.
                result[line.substring(0, tab).lowercase()] = shared.getOrPut(key) { key }
            }
            return if (result.isEmpty()) empty else WordOrigins(result)
        }
    }
}
