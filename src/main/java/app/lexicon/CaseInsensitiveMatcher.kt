package app.lexicon

import app.lorritec.keyboard.DictionaryWord

/** A dictionary word ([entry]) that a typed text matched regardless of case; matches rank by the entry's frequency. */
class CaseInsensitiveMatcher(val entry: DictionaryWord)
