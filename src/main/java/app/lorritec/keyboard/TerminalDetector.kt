package app.lorritec.keyboard

import android.text.InputType
import android.view.inputmethod.EditorInfo

/**
 * Tells terminal apps apart: they read raw key events (DEL, arrows, ctrl keys) rather than edits
 * of the text. Known terminals are recognised by package, and the user adds more in the settings,
 * one package name a line.
 */
object TerminalDetector {
    /** Terminal apps recognised without being listed by the user. */
    @JvmField
    val KNOWN_TERMINALS: Set<String> = setOf(
        "com.termux", "jackpal.androidterm", "org.connectbot", "com.server.auditor.ssh.client",
        "yarolegovich.materialterminal", "com.offsec.nhterm", "juicessh.com.sonelli.juicessh",
    )

    sealed class ParseResult {
        /** The packages, in order and without repeats. */
        data class Valid(val packages: Set<String>) : ParseResult()

        data class Invalid(val errors: List<ParseError>) : ParseResult()
    }

    /** A line of the list that is not a package name. */
    data class ParseError(val line: Int, val text: String)

    private val PACKAGE = Regex("^[A-Za-z][A-Za-z0-9_]*(\\.[A-Za-z][A-Za-z0-9_]*)+$")

    /** Reads the user's list: package names separated by lines, commas or spaces. */
    @JvmStatic
    fun parsePackages(text: String): ParseResult {
        val packages = LinkedHashSet<String>()
        val errors = ArrayList<ParseError>()
        text.lines().forEachIndexed { i, line ->
            for (item in line.split(',', ' ', '\t').map { it.trim() }.filter { it.isNotEmpty() }) {
                if (PACKAGE.matches(item)) packages.add(item) else errors.add(ParseError(i + 1, item))
            }
        }
        return if (errors.isEmpty()) ParseResult.Valid(packages) else ParseResult.Invalid(errors)
    }

    /** Whether the field belongs to a terminal: a known or listed app, or a field that asks for no text editing. */
    @JvmStatic
    fun isTerminal(info: EditorInfo?, customPackages: Set<String>?): Boolean {
        if (info == null) return false
        val pkg = info.packageName
        if (pkg != null && (pkg in KNOWN_TERMINALS || customPackages?.contains(pkg) == true)) return true
        return info.inputType and InputType.TYPE_MASK_CLASS == InputType.TYPE_NULL && info.inputType != 0 ||
            info.inputType == InputType.TYPE_NULL && pkg != null && pkg.contains("term", ignoreCase = true)
    }
}

/** The user's list of terminal packages, as the settings store it. */
object TerminalPackages {
    /** Same results as [TerminalDetector.parsePackages]. */
    sealed class ParseResult {
        data class Valid(val packages: Set<String>) : ParseResult()

        data class Invalid(val errors: List<TerminalDetector.ParseError>) : ParseResult()
    }

    @JvmStatic
    fun parse(text: String): ParseResult = when (val r = TerminalDetector.parsePackages(text)) {
        is TerminalDetector.ParseResult.Valid -> ParseResult.Valid(r.packages)
        is TerminalDetector.ParseResult.Invalid -> ParseResult.Invalid(r.errors)
    }
}
