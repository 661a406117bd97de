package app.lorritec.keyboard

/** A language model that scores candidate words after each history of token ids. */
interface ContextLanguageModel {
    /** The tokenizer of the model's vocabulary. */
    val config: VocabTokenizer

    fun tokenizer(): VocabTokenizer = config

    /** Row-major scores, one row for each history and one column for each candidate; null when the model gives none. */
    fun score(histories: Array<LongArray>, tokenIds: LongArray): FloatArray?

    fun close()
}
