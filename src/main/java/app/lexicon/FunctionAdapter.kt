package app.lexicon

/**
 * A one-edit variant generator ([app.autocorrect.LocaleQuoteFixer.PROCESSORS] uses kind 2): reports
 * every string made by swapping two neighbouring characters of the word ("cat" gives "act", "cta").
 */
class FunctionAdapter(private val kind: Int) : (String, (String) -> Unit) -> Unit {
    override fun invoke(word: String, onCandidate: (String) -> Unit) {
        for (i in 0 until word.length - 1) {
            val c = word.toCharArray()
            c[i] = word[i + 1]
            c[i + 1] = word[i]
            onCandidate(String(c))
        }
    }
}
