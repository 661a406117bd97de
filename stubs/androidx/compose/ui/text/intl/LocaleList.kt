// Stand-in for Jetpack Compose ui-text (intl.LocaleList).
package androidx.compose.ui.text.intl

/**
 * Holds java.util.Locale, unlike Compose's Locale.
 */
class LocaleList(val localeList: List<java.util.Locale>) {
    constructor(languageTags: String) : this(languageTags.split(",").map { java.util.Locale.forLanguageTag(it.trim()) })

    companion object {
        val current: LocaleList get() = LocaleList(listOf(java.util.Locale.getDefault()))
    }
}
