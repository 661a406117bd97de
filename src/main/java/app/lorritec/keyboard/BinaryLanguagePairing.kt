package app.lorritec.keyboard

/**
 * The language paired with another for bilingual Vietnamese-English (Vietlish) typing: Vietnamese
 * pairs with English and English with Vietnamese; other languages have no pair.
 */
class BinaryLanguagePairing : (String) -> String? {
    override fun invoke(language: String): String? = when (language.lowercase()) {
        "vi" -> "en"
        "en" -> "vi"
        else -> null
    }
}
