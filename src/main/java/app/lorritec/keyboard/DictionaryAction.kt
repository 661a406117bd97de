/*
 * Turns dictionary actions into prefixed suggestion strings and back. Each encode puts a fixed
 * prefix before the word, and parse removes the matching prefix; text with no known prefix becomes
 * a plain Word.
 */
package app.lorritec.keyboard

/**
 * Typed representation of dictionary actions encoded as prefixed suggestion strings. Avoids
 * ad-hoc string prefix matching scattered across modules.
 */
sealed interface DictionaryAction {
    fun encode(): String

    data class AddToDictionary(val word: String) : DictionaryAction {
        override fun encode(): String = "dict_add:$word"
    }

    data class ExactAdd(val word: String) : DictionaryAction {
        override fun encode(): String = "exact_add:$word"

        /**
         * Adds a plus sign instead of the colon prefix: ExactAdd("cafe") gives "+cafe".
         */
        fun toSpacedWord(): String = "+$word"
    }

    data class PreferSwipeWord(val word: String) : DictionaryAction {
        override fun encode(): String = "swipe_prefer:$word"
    }

    data class DeclineSwipePreference(val word: String) : DictionaryAction {
        override fun encode(): String = "swipe_prefer_no:$word"
    }

    /** Regular word with no action prefix. */
    data class Word(val text: String) : DictionaryAction {
        /**
         * The text comes back unchanged, so a Word whose text starts with a known prefix parses
         * back as that action.
         */
        override fun encode(): String = text
    }

    companion object {
        /**
         * Only a leading prefix counts, and only one copy is removed: "dict_add:dict_add:x" gives
         * AddToDictionary("dict_add:x").
         */
        fun parse(text: String): DictionaryAction =
            when {
                text.startsWith("dict_add:") ->
                    AddToDictionary(text.removePrefix("dict_add:"))
                text.startsWith("exact_add:") -> ExactAdd(text.removePrefix("exact_add:"))
                text.startsWith("swipe_prefer:") ->
                    PreferSwipeWord(text.removePrefix("swipe_prefer:"))
                // "swipe_prefer_no:" never matches the earlier "swipe_prefer:" branch, because
                // "swipe_prefer" is followed by an underscore. The order of these two checks
                // therefore does not matter.
                text.startsWith("swipe_prefer_no:") ->
                    DeclineSwipePreference(text.removePrefix("swipe_prefer_no:"))
                else -> Word(text)
            }
    }
}
