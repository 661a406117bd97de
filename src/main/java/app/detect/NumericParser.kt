package app.detect

/**
 * The smart clipboard's number gate under the name SensitiveDataDetector calls it by: a value in
 * the form the field's input type accepts (ScrubText's normalizeNumber, with the same separator,
 * grouping context and sign veto that SuggestionTask4 passes), and its condensed display text.
 */
object NumericParser {
    fun normalizeToFieldFormat(
        flags: Int,
        value: String,
        requestedNumberFormat: Char?,
        context: CharSequence?,
        providerVetoedSign: Boolean,
    ): String? = normalizeNumber(flags, value, requestedNumberFormat, context, providerVetoedSign)

    fun toDisplayText(text: String): String = condenseWords(text)
}
