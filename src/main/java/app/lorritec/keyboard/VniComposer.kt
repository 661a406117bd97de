package app.lorritec.keyboard

/**
 * VNI engine: letters with digit keys after them, 1 to 5 the tones (acute, grave, hook, tilde,
 * dot below), 0 clears the tone, 6 the circumflex (â ê ô), 7 the horn (ơ ư), 8 the breve (ă) and
 * 9 the stroke (đ). The digits are read as their Telex keys by a [TelexComposer]; a digit that
 * changes nothing stays a digit, and the rest of the word is kept as typed.
 */
class VniComposer(val toneStyle: ToneStyle, private val wordValidator: (String) -> Boolean) {
    private val raw = StringBuilder()
    private val telexKeys = StringBuilder()
    /** The keys after the first one that did not compose; they are shown as typed. */
    private val literalTail = StringBuilder()
    /** True once the word is done: a word that composed to no valid syllable is shown as typed. */
    var finished = false

    private fun compose(keys: CharSequence): LiveResult {
        val composer = TelexComposer(TypingMode.TELEX, toneStyle, { false }, true)
        for (k in keys) composer.typeLetter(k)
        return composer.finish()
    }

    fun type(ch: Char) {
        raw.append(ch)
        if (literalTail.isNotEmpty() || ch !in '0'..'9' && ch !in 'a'..'z' && ch !in 'A'..'Z') {
            literalTail.append(ch)
            return
        }
        val key = when (ch) {
            '0' -> "z"; '1' -> "s"; '2' -> "f"; '3' -> "r"; '4' -> "x"; '5' -> "j"
            '6' -> telexKeys.lastOrNull { it.lowercaseChar() in "aeo" }?.toString()
            '7', '8' -> "w"
            '9' -> if (telexKeys.firstOrNull()?.lowercaseChar() == 'd') "d" else null
            else -> ch.toString()
        }
        if (key == null) {
            literalTail.append(ch)
            return
        }
        val before = compose(telexKeys).display
        val after = compose(StringBuilder(telexKeys).append(key))
        // A digit key that only added its letter took no effect: it stays a digit.
        if (ch in '0'..'9' && (after.display == before + key || after.display == before)) {
            literalTail.append(ch)
            return
        }
        telexKeys.append(key)
    }

    fun render(): String {
        val composed = compose(telexKeys)
        if (finished && (wordValidator(raw.toString().lowercase()) ||
                literalTail.isNotEmpty() && composed.display == telexKeys.toString())
        ) {
            return raw.toString()
        }
        return composed.display + literalTail
    }
}
