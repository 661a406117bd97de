package app.text

import java.text.BreakIterator

/** True when index lies between two grapheme clusters (or at either end) of this text. */
fun String.isGraphemeBoundary(index: Int): Boolean {
    if (index <= 0 || index >= length) return index == 0 || index == length
    val iterator = BreakIterator.getCharacterInstance()
    iterator.setText(this)
    return iterator.isBoundary(index)
}

/** [String.isGraphemeBoundary] of [text]. */
@JvmName("isGraphemeBoundaryOf")
fun isGraphemeBoundary(text: String, index: Int): Boolean = text.isGraphemeBoundary(index)
