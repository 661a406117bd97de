package app.lexicon

/** How the beam search runs over the trie. */
enum class DecodeMode {
    Standard,
}
