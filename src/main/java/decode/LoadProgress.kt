package decode

/**
 * Ticked once per word read while a word list loads: a warm-up that was cancelled stops the
 * load there. [kind] 0 loads a language's lexicon, 1 the Vietlish base lexicon.
 */
class LoadProgress(private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (Thread.currentThread().isInterrupted) {
            throw InterruptedException(if (kind == 1) "Vietlish lexicon load cancelled" else "Dictionary load cancelled")
        }
    }
}
