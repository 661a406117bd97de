package navigation

/** A back stack of screens; the root is at index 0. */
class NavStack {
    val entries: MutableList<Any?> = ArrayList()

    fun size(): Int = entries.size
}
