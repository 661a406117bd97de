package app.autocorrect

/**
 * The first of the one-edit variant generators ([LocaleQuoteFixer.PROCESSORS]): reports every
 * string made by deleting one character of the word ("cat" gives "at", "ct", "ca").
 */
class AiModelUiModel : (String, (String) -> Unit) -> Unit {
    override fun invoke(word: String, onCandidate: (String) -> Unit) {
        for (i in word.indices) onCandidate(word.removeRange(i, i + 1))
    }
}
