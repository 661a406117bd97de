package app.lorritec.keyboard.customization

/**
 * Edits swipe behaviors stored as attributes of `<key>` elements inside `<row>`s of a layout.
 *
 * Only the attribute text of the one start tag being edited is rewritten; it is spliced back into
 * the ORIGINAL xml string. Start tags are located by scanning for `<`, skipping comments, CDATA
 * sections, processing instructions, declarations and quoted attribute values.
 */
object LayoutSubkeyXml {

    /** Start tag location and whether it is self closing. `end` is exclusive. */
    data class StartTag(val start: Int, val end: Int, val name: String, val selfClosing: Boolean)

    /** The root start tag and the `<key>` elements of the layout in document order, grouped by row. */
    class Structure(val root: StartTag?, val keys: List<List<StartTag>>)

    /**
     * The stack holds open element names, so depth is stack size: root at 0, rows at 1, keys at 2
     * under a row. Nested keys and keys outside rows are ignored.
     */
    private fun structure(xml: String): Structure {
        val keys = mutableListOf<MutableList<StartTag>>()
        var root: StartTag? = null
        val stack = ArrayDeque<String>()
        var i = 0
        while (true) {
            val open = xml.indexOf('<', i).takeIf { it >= 0 } ?: break
            when {
                xml.startsWith("<!--", open) -> i = skipPast(xml, open, "-->")
                xml.startsWith("<![CDATA[", open) -> i = skipPast(xml, open, "]]>")
                xml.startsWith("<?", open) -> i = skipPast(xml, open, "?>")
                xml.startsWith("<!", open) -> i = skipPast(xml, open, ">")
                xml.startsWith("</", open) -> {
                    i = tagEnd(xml, open)
                    // Any end tag pops one level without matching names. A stray end tag at depth
                    // 0 is ignored.
                    if (stack.isNotEmpty()) stack.removeLast()
                }
                else -> {
                    i = tagEnd(xml, open)
                    // i is just past '>', so i - 2 is the character before it, '/' for `<key/>`.
                    val tag = StartTag(open, i, tagName(xml, open + 1), xml[i - 2] == '/')
                    when {
                        // Only the first top-level start tag becomes root. Later top-level
                        // elements are never recorded.
                        stack.isEmpty() && root == null -> root = tag
                        stack.size == 1 && tag.name == "row" -> keys.add(mutableListOf())
                        // keys.last() exists here because a row at depth 1 always added a list
                        // before its children are seen.
                        stack.size == 2 && tag.name == "key" && stack.last() == "row" ->
                            keys.last().add(tag)
                    }
                    if (!tag.selfClosing) stack.addLast(tag.name)
                }
            }
        }
        return Structure(root, keys)
    }

    private fun skipPast(xml: String, from: Int, end: String) =
        xml.indexOf(end, from).let { require(it >= 0) { "Unterminated markup at $from" }; it + end.length }

    /** Index just past the `>` that closes the tag starting at [from]; `>` inside quoted values is skipped. */
    private fun tagEnd(xml: String, from: Int): Int {
        var quote: Char? = null
        for (i in from + 1 until xml.length) {
            val c = xml[i]
            when {
                quote != null -> if (c == quote) quote = null
                c == '"' || c == '\'' -> quote = c
                c == '>' -> return i + 1
            }
        }
        throw IllegalArgumentException("Unterminated tag at $from")
    }

    private fun tagName(xml: String, from: Int): String {
        var i = from
        while (i < xml.length && !xml[i].isWhitespace() && xml[i] != '/' && xml[i] != '>') i++
        return xml.substring(from, i)
    }

    fun shortAttribute(direction: SwipeDirection): String = direction.name.lowercase()

    fun numberedAttribute(direction: SwipeDirection): String = "key${direction.subLabelIndex}"

    /** Value of an attribute in the markup of a single start tag, XML escapes undone. */
    private fun attributeValue(tag: String, name: String): String? {
        // The leading whitespace keeps "c" from matching inside "sc" or the tag name. Group 1
        // holds double-quoted values and group 2 single-quoted ones.
        val regex = Regex("""\s${Regex.escape(name)}\s*=\s*(?:"([^"]*)"|'([^']*)')""")
        val g = regex.find(tag)?.groups ?: return null
        return unescape(g[1]?.value ?: g[2]?.value.orEmpty())
    }

    /**
     * Removes every occurrence together with its preceding whitespace.
     */
    private fun withoutAttribute(tag: String, name: String) =
        tag.replace(Regex("""\s+${Regex.escape(name)}\s*=\s*("[^"]*"|'[^']*')"""), "")

    private fun withAttribute(tag: String, name: String, value: String): String {
        // Inserts before "/>" or ">", stepping back over whitespace: `<key c="a" />` becomes `<key
        // c="a" sw="x" />`.
        var end = if (tag.endsWith("/>")) tag.length - 2 else tag.length - 1
        while (end > 0 && tag[end - 1].isWhitespace()) end--
        return tag.substring(0, end) + " $name=\"${escape(value)}\"" + tag.substring(end)
    }

    /**
     * Newline, CR and tab become character references because XML normalizes them to spaces inside
     * attribute values.
     */
    private fun escape(value: String): String = buildString {
        for (c in value) when (c) {
            '&' -> append("&amp;")
            '<' -> append("&lt;")
            '"' -> append("&quot;")
            '\n' -> append("&#10;")
            '\r' -> append("&#13;")
            '\t' -> append("&#9;")
            else -> append(c)
        }
    }

    /**
     * Only predefined entities and numeric references are decoded. Other `&...;` text is kept
     * verbatim.
     */
    private fun unescape(value: String): String =
        if ('&' !in value) value else value.replace(Regex("""&(#x[0-9a-fA-F]+|#[0-9]+|amp|lt|gt|quot|apos);""")) {
            when (val ref = it.groupValues[1]) {
                "amp" -> "&"; "lt" -> "<"; "gt" -> ">"; "quot" -> "\""; "apos" -> "'"
                else -> String(
                    Character.toChars(if (ref.startsWith("#x")) ref.substring(2).toInt(16) else ref.substring(1).toInt())
                )
            }
        }

    fun keyCounts(xml: String): List<Int> = structure(xml).keys.map { it.size }

    /** The main key value of every key: the `key0` attribute, else the `c` attribute. */
    fun mainValues(xml: String): List<List<String?>> = structure(xml).keys.map { row ->
        row.map { tag -> xml.substring(tag.start, tag.end).let { attributeValue(it, "key0") ?: attributeValue(it, "c") } }
    }

    fun rename(xml: String, name: String): String {
        val root = requireNotNull(structure(xml).root) { "No root element" }
        // Any existing name is dropped first, so exactly one remains.
        val tag = withAttribute(withoutAttribute(xml.substring(root.start, root.end), "name"), "name", name)
        return xml.substring(0, root.start) + tag + xml.substring(root.end)
    }

    /** Replaces the subkey of the given direction on a key with [value], or removes it when [value] is null. */
    fun setSubkey(xml: String, row: Int, key: Int, dir: SwipeDirection, value: String?): String {
        val target = structure(xml).keys.getOrNull(row)?.getOrNull(key)
            ?: throw IllegalArgumentException("No key $key in row $row")
        var tag = xml.substring(target.start, target.end)
        tag = withoutAttribute(tag, shortAttribute(dir))
        // Both spellings are removed, so the key ends with at most one attribute per direction,
        // written in the short form.
        tag = withoutAttribute(tag, numberedAttribute(dir))
        if (value != null) tag = withAttribute(tag, shortAttribute(dir), value)
        return xml.substring(0, target.start) + tag + xml.substring(target.end)
    }
}
