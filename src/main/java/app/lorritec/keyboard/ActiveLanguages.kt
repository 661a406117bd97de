package app.lorritec.keyboard

/**
 * Only primary is required; the other two may be null.
 */
data class ActiveLanguages(val primary: String, val secondary: String?, val boundLayoutLanguage: String?) {
    /** A third language: the current layout's own, when it is neither of the other two. */
    val tertiary: String? get() = boundLayoutLanguage?.takeIf { it != primary && it != secondary }

    companion object {
        /**
         * The languages in use: [primary]; [secondary] while multi-language typing is on (not "none"); and the
         * language [languageOf] gives the layout at [current] of [layouts].
         */
        @JvmStatic
        fun resolve(layouts: List<String?>, current: Int, primary: String, multilang: Boolean, secondary: String?,
                    languageOf: (String?) -> String?): ActiveLanguages {
            val bound = layouts.getOrNull(current)?.let(languageOf)?.takeIf { it.isNotEmpty() && it != "none" }
            val second = secondary?.takeIf { multilang && it.isNotEmpty() && it != "none" }
            return ActiveLanguages(primary, second, bound)
        }
    }
}
