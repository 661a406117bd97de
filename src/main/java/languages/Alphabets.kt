package languages

/** The letters a language's words are swiped with, for the swipe typing coverage check. */
object Alphabets {
    private const val LATIN = "abcdefghijklmnopqrstuvwxyz"

    /** The base letters of [language]: the swipe engines spell both bundled languages (Vietnamese by Telex) in a to z. */
    @JvmStatic
    fun forLanguage(language: String?): String = LATIN

    /** Whether the swipe engines route keys of a layout written in [script]: only Latin layouts are. */
    @JvmStatic
    fun isScriptRouted(script: String?): Boolean = script == null || script.equals("latin", ignoreCase = true)
}
