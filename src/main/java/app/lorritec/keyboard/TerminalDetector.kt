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

        /** The list breaks a limit: [reason], at [line] (1-based) for LINE_TOO_LONG. */
        data class Invalid(val reason: ParseError, val line: Int) : ParseResult()
    }

    /** The limits a list can break (the settings dialog names them). */
    enum class ParseError { LINE_TOO_LONG, TOO_MANY_ENTRIES, TOTAL_SIZE_EXCEEDED }

    /** Reads the user's list: one package name a line; blank lines are skipped. */
    @JvmStatic
    fun parsePackages(text: String): ParseResult {
        if (text.length > 32768) return ParseResult.Invalid(ParseError.TOTAL_SIZE_EXCEEDED, 0)
        val packages = LinkedHashSet<String>()
        text.lines().forEachIndexed { i, line ->
            if (line.length > 255) return ParseResult.Invalid(ParseError.LINE_TOO_LONG, i + 1)
            val item = line.trim()
            if (item.isNotEmpty()) packages.add(item)
        }
        if (packages.size > 100) return ParseResult.Invalid(ParseError.TOO_MANY_ENTRIES, 0)
        return ParseResult.Valid(packages)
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

        data class Invalid(val reason: TerminalDetector.ParseError, val line: Int) : ParseResult()
    }

    @JvmStatic
    fun parse(text: String): ParseResult = when (val r = TerminalDetector.parsePackages(text)) {
        is TerminalDetector.ParseResult.Valid -> ParseResult.Valid(r.packages)
        is TerminalDetector.ParseResult.Invalid -> ParseResult.Invalid(r.reason, r.line)
    }
}
