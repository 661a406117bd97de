package cylebex

/**
 * Splits text into paragraphs, preformatted runs and horizontal rules. Wrapped prose lines are
 * joined back into their paragraph.
 */
object ParagraphParser {
    sealed interface TextBlock {
        /** Prose with its wrapped lines joined. */
        data class Paragraph(val text: String) : TextBlock
        /** A run of preformatted lines, joined with line breaks. */
        data class Preformatted(val text: String) : TextBlock
        data object Rule : TextBlock
    }

    // A line of 5+ of one rule character (= - _ * ~ #), optionally padded with whitespace.
    // Shorter runs and runs with text around them stay literal.
    private val ruleRe = Regex("""^\s*([=\-_*~#])\1{4,}\s*$""")
    // Preformatted lines: whitespace before content, or a list-marker shape `- ` / `* ` / `• `.
    private val indentRe = Regex("""^(?:\s+\S|[-*•]\s)""")
    // Lines that are URLs never join a neighbor with a space.
    private val urlLineRe = Regex("""^\S+://\S+$""")

    fun parse(text: String): ArrayList<TextBlock> {
        val out = ArrayList<TextBlock>()
        val para = StringBuilder()
        // Length of the open paragraph's last line and whether that line was a URL; both decide
        // how the next line joins.
        var lastLen = 0
        var lastIsUrl = false
        val pre = ArrayList<String>()
        fun closePara() {
            if (para.isNotEmpty()) out.add(TextBlock.Paragraph(para.toString()))
            para.setLength(0)
            lastLen = 0
            lastIsUrl = false
        }
        fun closePre() {
            if (pre.isNotEmpty()) out.add(TextBlock.Preformatted(pre.joinToString("\n")))
            pre.clear()
        }

        // CRLF is replaced before a lone CR. The other order would turn each CRLF into two breaks,
        // and the empty line between them would close the paragraph.
        for (raw in text.replace("\r\n", "\n").replace('\r', '\n').split('\n')) {
            val line = raw.trimEnd()
            when {
                line.isEmpty() -> { closePara(); closePre() }
                ruleRe.matches(line) -> { closePara(); closePre(); out.add(TextBlock.Rule) }
                // Only the paragraph closes, so consecutive preformatted lines collect into one
                // block.
                indentRe.containsMatchIn(line) -> { closePara(); pre.add(line) }
                else -> {
                    closePre()
                    val isUrl = urlLineRe.matches(line)
                    if (para.isNotEmpty()) {
                        // A line following one of 55+ characters was hard-wrapped and joins with
                        // a space; otherwise the newline stays. A URL line on either side keeps
                        // the newline.
                        val hard = lastLen >= 55 && !isUrl && !lastIsUrl
                        para.append(if (hard) ' ' else '\n')
                    }
                    para.append(line)
                    lastLen = line.length
                    lastIsUrl = isUrl
                }
            }
        }
        closePara()
        closePre()
        // Drop rules at either edge and a rule that directly follows another rule.
        return out.filterIndexedTo(ArrayList()) { i, b ->
            b != TextBlock.Rule || (i > 0 && out[i - 1] != TextBlock.Rule &&
                out.subList(i + 1, out.size).any { it != TextBlock.Rule })
        }
    }
}
