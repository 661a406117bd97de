/*
 * Loads a tokens.txt vocabulary of piece-and-id lines into id-indexed arrays, and turns decoded
 * token ids back into words. VocabLoader parses and validates the file, marks byte-fallback and
 * control pieces, and finds the blank and unk ids. decode joins bytes and pieces into one buffer,
 * rebuilds UTF-8 text, and passes the normalised string to the word splitter.
 */
package app.asr

import voice.SpeechHypothesis
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.text.Normalizer

class TokenTable(
    private val pieces: Array<String?>,
    private val byteIds: IntArray,
    private val isControl: BooleanArray,
    val blankId: Int,
    val unkId: Int
) {
    /**
     * This returns the backing array itself, not a copy; ids with no line in the file are null.
     */
    val tokens: Array<String?> get() = pieces

    fun decode(count: Int, ids: IntArray): List<String> {
        val byteBuf = ByteArrayOutputStream(64)
        // Only the first count ids are read, clamped to 0..ids.size; blank, negative and
        // out-of-range ids are skipped.
        for (i in 0 until count.coerceIn(0, ids.size)) {
            val id = ids[i]
            if (id == blankId || id < 0 || id >= pieces.size) continue
            val byteVal = byteIds[id]
            when {
                byteVal >= 0 -> byteBuf.write(byteVal)
                !isControl[id] -> pieces[id]?.let { piece ->
                    val bytes = piece.replace("\u2581", " ").toByteArray(Charsets.UTF_8)
                    byteBuf.write(bytes, 0, bytes.size)
                }
            }
        }
        val text = String(byteBuf.toByteArray(), Charsets.UTF_8)
        // Runs of whitespace collapse to one space and the ends are trimmed before NFC
        // normalisation and word splitting.
        val massaged = whitespacePattern.replace(text, " ").trim()
        return SpeechHypothesis.WordSplitter.split(Normalizer.normalize(massaged, Normalizer.Form.NFC))
    }

    object VocabLoader {
        fun load(file: File): TokenTable {
            val length = file.length()
            // 2L shl 20 is 2,097,152 bytes; larger files are rejected before any reading.
            require(length <= 2L shl 20) {
                "${file.name} is $length bytes (limit ${2L shl 20})"
            }
            val reader = BufferedReader(InputStreamReader(FileInputStream(file), Charsets.UTF_8), 8192)
            return reader.use { parse(it.lineSequence()) }
        }

            private fun parse(
                lines: Sequence<String>
            ): TokenTable {
                val idToPiece = HashMap<Int, String>()
                var maxId = -1
                for ((index, rawLine) in lines.withIndex()) {
                    val lineNo = index + 1
                    // Only the first line can carry a UTF-8 byte order mark.
                    val line = if (index == 0) rawLine.removePrefix("\uFEFF") else rawLine
                    val cleaned = line.trimEnd('\r', ' ', '\t')
                    if (cleaned.isBlank()) continue
                    // A line is a piece with no whitespace, then whitespace, then 1 to 9 digits,
                    // and 9 digits always fit in an Int; "▁the 42" gives piece ▁the and id 42.
                    val match = tokenLinePattern.matchEntire(cleaned)
                        ?: throw IllegalArgumentException("tokens.txt line $lineNo: expected \"<piece> <id>\"")
                    val id = match.groupValues[2].toInt()
                    // This caps the arrays below, which are sized maxId + 1, at 262,144 entries.
                    require(id < (1 shl 18)) {
                        "tokens.txt line $lineNo: id $id \u2265 ${1 shl 18}"
                    }
                    // put returns the previous piece, so a repeated id fails, while the same piece
                    // under different ids is accepted.
                    require(idToPiece.put(id, match.groupValues[1]) == null) {
                        "tokens.txt line $lineNo: duplicate id $id"
                    }
                    if (id > maxId) maxId = id
            }
            require(idToPiece.isNotEmpty()) { "empty tokens.txt" }

            // Ids missing from the file leave gaps with a null piece, byte -1 and no control flag.
            val pieces = arrayOfNulls<String>(maxId + 1)
            val byteIds = IntArray(maxId + 1) { -1 }
            val isControl = BooleanArray(maxId + 1)
            for ((id, piece) in idToPiece) {
                pieces[id] = piece
                // byte fallback pieces look like <0xAB>; other <...> pieces are control tokens
                val byteMatch = bytePattern.matchEntire(piece)
                if (byteMatch != null) byteIds[id] = byteMatch.groupValues[1].toInt(16)
                else if (piece.length > 2 && piece.startsWith("<") && piece.endsWith(">")) {
                            isControl[id] = true
                }
            }
            // blankId falls back to 0 when no <blk> piece exists, and unkId falls back to -1 when
            // there is no <unk>.
            return TokenTable(
                pieces, byteIds, isControl,
                blankId = idToPiece.entries.firstOrNull { it.value == "<blk>" }?.key ?: 0,
                unkId   = idToPiece.entries.firstOrNull { it.value == "<unk>" }?.key ?: -1
            )
        }
    }

    companion object {
        private val tokenLinePattern = Regex("""^(\S+)\s+(\d{1,9})\s*$""")
        private val bytePattern      = Regex("""^<0x([0-9A-Fa-f]{2})>$""")

        private val whitespacePattern = Regex("\\s+")
    }
}
