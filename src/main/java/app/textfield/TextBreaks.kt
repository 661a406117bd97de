package app.textfield

import java.text.BreakIterator

/** Character (grapheme) breaks of a text, as LongPressMapper moves the cursor to them; -1 when there is none. */
object TextBreaks {
    /** The first break after [offset] in [text]. */
    @JvmStatic
    fun following(offset: Int, text: String): Int {
        val breaks = BreakIterator.getCharacterInstance()
        breaks.setText(text)
        return breaks.following(offset)
    }

    /** The last break before [offset] in [text]. */
    @JvmStatic
    fun preceding(offset: Int, text: String): Int {
        val breaks = BreakIterator.getCharacterInstance()
        breaks.setText(text)
        return breaks.preceding(offset)
    }
}
