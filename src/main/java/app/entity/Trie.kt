package app.entity

/**
 * Letter trie over a..z: each node has one child slot per letter and keeps the count and flags of
 * the word that ends there.
 */
class Trie {
    class Child(@JvmField val node: Node)

    class Node {
        @JvmField val children = arrayOfNulls<Child>(26)
        @JvmField var count = 0
        @JvmField var flags = 0
    }

    companion object {
        /** True when the node carries flag bit [index]. */
        @JvmStatic
        fun matches(node: Node, index: Int): Boolean = node.flags and (1 shl index) != 0

        /** The node in letter slot [index]; null for an empty slot or an index outside 0..25. */
        @JvmStatic
        fun childAt(node: Node, index: Int): Node? = node.children.getOrNull(index)?.node
    }
}
