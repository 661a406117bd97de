package lexicon

import java.io.IOException

/** A dictionary file that can't be read as one: no words, or a broken layout. */
class DictionaryFormatException(message: String) : IOException(message)
