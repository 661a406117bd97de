package cliptools

/**
 * What the clipboard's reflow (the selection menu's Clean) reads a clip's lines with: the signs that a text is code
 * or markup (its layout is kept), list items and their markers, the widths of the lines, and whether two lines are
 * one sentence wrapped and how they are joined.
 */
object TextReflow {
    /** How a line is joined to the one before it: kept on its own line, with a space, with nothing, or glued over a hyphen. */
    enum class Join { KEEP, SPACE, TIGHT, DEHYPHENATE }

    /** Line starts that only code has: comments, preprocessor lines, declarations, shell prompts, fences. */
    val codePrefixes = listOf(
        "//", "/*", "#include", "#define", "#!", "import ", "package ", "def ", "class ", "function ", "fun ",
        "public ", "private ", "protected ", "static ", "return ", "<?", "```", "@Override",
    )

    /** Code constructs inside a line: arrows, scope operators, an empty call followed by a brace or semicolon. */
    val codePattern = Regex("""=>|::|\(\)\s*[{;]|\b(?:var|let|const|val)\s+\w+\s*[=:]""")

    /** A markup tag: `<b>`, `</div>`, `<br/>`. */
    val markupPattern = Regex("""</?[A-Za-z][\w-]*(?:\s[^<>]*)?/?>""")

    /** A statement keyword at the line's start. */
    val statementPattern = Regex("""^\s*(?:return|break|continue|throw|import|package|using|include)\b""")

    /** A whole line that is an assignment: `x = 5;`, `a.b += c`. */
    val codeLinePattern = Regex("""^[\w.\[\]]+\s*[-+*/%]?=\s*\S.*$""")

    /** Code tokens: a method call on a value, comparison and logic operators. */
    val codeTokenPattern = Regex("""\w\.\w+\(|&&|\|\||!=|==""")

    /** A numbered item's marker: `1.`, `2)` and the number. */
    val markerPattern = Regex("""(\d+)[.)](?=\s)""")

    /** A list item: a bullet, a number or a letter with a point or bracket, then a space. */
    private val listItemPattern = Regex("""^\s*(?:[-*•+‣◦]|\d+[.)]|[A-Za-z][.)])\s+\S""")

    /** Line ends after which an indented line is a block under it, not a wrapped sentence. */
    val blockEndChars = setOf(':', '{', '[', '(', '\\')

    /** Runs of blanks inside a line. */
    val spaceRunPattern = Regex("""[ \t\u00A0]{2,}|\t""")

    /** What may close a sentence after its end mark: quotes, brackets, emphasis. */
    val closingChars = charArrayOf('"', '\'', ')', ']', '}', '\u201D', '\u2019', '\u00BB', '*', '_')

    /** The marks that end a sentence. */
    val sentenceEndChars = setOf('.', '!', '?', ':', ';', '\u2026', '\u3002', '\uFF01', '\uFF1F')

    /** A line that starts a block of its own: a heading, a quote, a table row, a rule. */
    val breakBeforePattern = Regex("""^\s*(?:#{1,6}\s|>|\||[-=*_]{3,}\s*$)""")

    /** A word that is kept apart from its neighbours' lines: a link, a mail address, a path. */
    val keepWordPattern = Regex("""(?:https?://|www\.)\S*|\S+@\S+\.\S+|[/~]\S*/\S*""")

    /** The hyphens a word can be split over at a line's end. */
    val hyphenChars = setOf('-', '\u2010', '\u2011')

    /** How many leading blanks the line has. */
    fun indentOf(line: String): Int = line.length - line.trimStart(' ', '\t').length

    /** Whether the line is a list item. */
    fun isListItem(line: String): Boolean = listItemPattern.containsMatchIn(line)

    /** Whether the next line may carry on this one: its sentence is not closed. */
    fun isContinuable(line: String): Boolean {
        val end = line.trimEnd().trimEnd(*closingChars).lastOrNull() ?: return false
        return end !in sentenceEndChars
    }

    /** The line's width in characters. */
    fun widthOf(line: String): Int = line.codePointCount(0, line.length)

    /** The usual width of the lines with text: their median width (0 when there are none). */
    fun typicalWidth(lines: List<String>): Int {
        val widths = lines.filter { it.isNotBlank() }.map { widthOf(it) }.sorted()
        return if (widths.isEmpty()) 0 else widths[widths.size / 2]
    }

    /**
     * Whether [next] carries on [previous]'s sentence: always when [previous] was wrapped at full width; never after a
     * closed sentence; else when [next] goes on in lower case, or when the line so far ([width]) is near the
     * [typical] width, so its break was the width's and not the writer's.
     */
    fun shouldJoin(previous: String, next: String, typical: Int, width: Int, wrapped: Boolean): Boolean {
        if (next.isEmpty() || previous.isEmpty()) return false
        if (wrapped) return true
        if (!isContinuable(previous)) return false
        val first = next.first()
        if (first.isLowerCase() || !first.isLetter()) return true
        return width * 10 >= typical * 7
    }

    /** Whether [c] is a Chinese or Japanese character, which are written without spaces between them. */
    fun isCjk(c: Char): Boolean = when (Character.UnicodeScript.of(c.code)) {
        Character.UnicodeScript.HAN, Character.UnicodeScript.HIRAGANA, Character.UnicodeScript.KATAKANA -> true
        else -> false
    }
}
