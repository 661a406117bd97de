package app.lorritec.keyboard

/** A suggestion's command as parsed from its text ([ActionParser]): a dictionary action on a word, or the plain word. */
sealed class WordCommand(@JvmField val word: String) {
    class AddToDictionary(word: String) : WordCommand(word)
    class ExactAdd(word: String) : WordCommand(word)
    class PreferSwipeWord(word: String) : WordCommand(word)
    class DeclineSwipePreference(word: String) : WordCommand(word)
    class PlainWord(word: String) : WordCommand(word)

    /** Reads a suggestion's text by the prefixes that [DictionaryAction] encodes. */
    object ActionParser {
        @JvmStatic
        fun parse(raw: String): WordCommand = when (val action = DictionaryAction.parse(raw)) {
            is DictionaryAction.AddToDictionary -> AddToDictionary(action.word)
            is DictionaryAction.ExactAdd -> ExactAdd(action.word)
            is DictionaryAction.PreferSwipeWord -> PreferSwipeWord(action.word)
            is DictionaryAction.DeclineSwipePreference -> DeclineSwipePreference(action.word)
            is DictionaryAction.Word -> PlainWord(action.text)
        }
    }
}
