package app.lorritec.keyboard

/**
 * Vietnamese–English (Vietlish) typing works on a pair of exactly Vietnamese and English. Relaxed,
 * Vietnamese alone or with no second language counts as well.
 */
object VietlishSupport {
    private fun norm(lang: String?): String? = lang?.trim()?.lowercase()?.substringBefore('_')?.substringBefore('-')
        ?.takeIf { it.isNotEmpty() && it != "none" }

    @JvmStatic
    fun isSupported(primary: String?, secondary: String?, tertiary: String?, relaxed: Boolean): Boolean {
        if (norm(tertiary) != null) return false
        val pair = setOf(norm(primary), norm(secondary))
        return pair == setOf("vi", "en") || (relaxed && "vi" in pair && pair.all { it == "vi" || it == "en" || it == null })
    }

    /** isSupported under the name the languages section calls it (VietnameseGate). */
    @JvmStatic
    fun isActive(primary: String?, secondary: String?, tertiary: String?, relaxed: Boolean): Boolean =
        isSupported(primary, secondary, tertiary, relaxed)

    /** Whether typing is bilingual: switched on, and the languages (or the layout's own) make a Vietlish pair. */
    @JvmStatic
    fun isBilingual(primary: String?, secondary: String?, bound: String?, enabled: Boolean): Boolean =
        enabled && (isSupported(primary, secondary, null, false) || isSupported(bound ?: primary, secondary, null, false))
}

/** The languages section's name for [VietlishSupport]. */
typealias VietnameseGate = VietlishSupport
