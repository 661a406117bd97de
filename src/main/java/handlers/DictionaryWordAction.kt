package handlers

import app.lorritec.keyboard.DictionaryWord

/** What a button of a dictionary word's row does with its word (PopupClickListener runs it on a click). */
fun interface DictionaryWordAction {
    fun invoke(word: DictionaryWord)
}
