package app.lorritec.keyboard

/** Puts back the marks of a Vietnamese word typed without them. */
object ToneRestorer {
    /** The lexicon's most frequent Vietnamese word spelled [word] without marks, in [style]; null when none. */
    fun restore(word: String, dictionary: Dictionary, style: ToneStyle): String? {
        val found = dictionary.candidates(word).firstOrNull { dictionary.isFlagged(it) && it != word } ?: return null
        return if (style == ToneStyle.MODEL) found else VietnameseToneNormalizer.normalizeToneOrder(found, style)
    }

    /** The Vietnamese word that the Telex keys [word] spell, tones placed in [style]; null when they spell none. */
    fun convert(word: String, style: ToneStyle): String? = VietnameseTelex.convertTelex(word, style)
}
