/*
 * Maps a word count to a label; zero or negative counts yield the cancel prompt.
 */
package app.wave.ui

internal class WordCountLabelFunction(private val strings: EnglishLabels) : WordCountLabeler {
    override fun label(wordCount: Int): String = when {
        wordCount <= 0 -> "Release to cancel"
        wordCount == 1 -> "\u2190 1 word"
        else -> "\u2190 $wordCount words"
    }
}
