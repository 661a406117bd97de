package app.lexicon

/** A node of a [PackedTrie], by its index in the trie's node arrays. */
class PackedNode(@JvmField val index: Int)
