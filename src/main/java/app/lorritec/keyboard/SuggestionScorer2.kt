package app.lorritec.keyboard

/** What the suggestion scoring shares with the word checks of the settings. */
object SuggestionScorer2 {
    /** The combining Vietnamese tone marks: grave, acute, tilde, hook above, dot below. */
    const val VIETNAMESE_TONE_CHARS = "\u0300\u0301\u0303\u0309\u0323"

    /** The input of a scoring pass; [activeLowercased] is the dictionary lookup's flag. */
    class ScoringInput(@JvmField val activeLowercased: Boolean)
}
