/*
 * Scans layout text for its first real element and returns that element's opening tag only when it
 * is named keyboard, together with the tag's character range and its raw attribute text. The loop
 * moves pos past each comment, CDATA section, processing instruction and declaration. The first
 * other '<' decides the result.
 */
package app.lorritec.keyboard

internal object KeyboardTagParser {

    data class Tag(val range: IntRange, val attributes: String)

    /**
     * Returns the first element tag if it is `<keyboard ...>`, skipping leading comments,
     * CDATA sections, processing instructions and declarations.
     */
    fun findKeyboardTag(xml: String): Tag? {
        var pos = 0
        while (pos < xml.length) {
            val lt = xml.indexOf('<', pos)
            if (lt < 0) return null

            when {
                // When a comment, CDATA section or processing instruction is never closed,
                // findEndAfter gives null and the whole lookup returns null.
                xml.startsWith("<!--", lt) -> {
                    val end = xml.findEndAfter(lt + 4, "-->") ?: return null
                    pos = end
                    continue
                }
                xml.startsWith("<![CDATA[", lt) -> {
                    val end = xml.findEndAfter(lt + 9, "]]>") ?: return null
                    pos = end
                    continue
                }
                xml.startsWith("<?", lt) -> {
                    val end = xml.findEndAfter(lt + 2, "?>") ?: return null
                    pos = end
                    continue
                }
                xml.startsWith("<!", lt) -> {
                    // Skip declarations such as DOCTYPE, including a bracketed `[ ... ]` subset.
                    val end = lt + 2
                    // Counts bracket depth so that a '>' inside an internal subset does not end
                    // the declaration; a stray ']' never pushes the depth below zero.
                    var depth = 0
                    var idx = end
                    while (idx < xml.length) {
                        when (xml[idx]) {
                            '[' -> depth++
                            ']' -> depth = maxOf(0, depth - 1)
                            '>' -> if (depth == 0) break
                        }
                        idx++
                    }
                    if (idx >= xml.length) return null
                    pos = idx + 1
                    continue
                }
            }

            // '<keyboard' is nine characters long, so nameStart is the first index after the name.
            // Requiring whitespace, '>', '/' or the end of the text there rejects longer names
            // such as keyboardX.
            val nameStart = lt + 9
            if (xml.startsWith("keyboard", lt + 1) &&
                (nameStart >= xml.length || xml[nameStart].isWhitespace() || xml[nameStart] == '>' || xml[nameStart] == '/')
            ) {
                // Tracks the open quote so that a '>' inside an attribute value does not end the
                // tag. For <keyboard w="1"> the range is 0..15 and the attributes are ' w="1"',
                // leading space included.
                var quote: Char? = null
                var i = nameStart
                while (i < xml.length) {
                    val ch = xml[i]
                    when {
                        quote != null -> if (ch == quote) quote = null
                        ch == '"' || ch == '\'' -> quote = ch
                        ch == '>' -> {
                            val range = lt..i
                            return Tag(range, xml.substring(nameStart, i))
                        }
                    }
                    i++
                }
            }
            // Either the first element is not keyboard, or its tag never closes.
            return null
        }
        return null
    }

    /**
     * Returns the index just past the terminator. For "<!-- a -->x" with start 4, the match is at
     * 7, so 10 is returned.
     */
    fun String.findEndAfter(start: Int, terminator: String): Int? {
        val idx = indexOf(terminator, start)
        if (idx < 0) return null
        return idx + terminator.length
    }

}

/** The first element of a layout text when it is `<keyboard ...>`; the same lookup as [KeyboardTagParser.findKeyboardTag]. */
internal fun findKeyboardElement(xml: String): KeyboardTagParser.Tag? = KeyboardTagParser.findKeyboardTag(xml)
