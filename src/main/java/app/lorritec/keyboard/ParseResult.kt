package app.lorritec.keyboard

/** What a suggestion's text asks for ([ActionMapper.toAction]): a dictionary action on a word, or the plain word. */
sealed class ParseResult(@JvmField val word: String) {
    class AddToDictionary(word: String) : ParseResult(word)
    class ExactAdd(word: String) : ParseResult(word)
    class PreferSwipeWord(word: String) : ParseResult(word)
    class DeclineSwipePreference(word: String) : ParseResult(word)
    class PlainWord(word: String) : ParseResult(word)
}
