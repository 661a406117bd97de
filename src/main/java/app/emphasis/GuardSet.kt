package app.emphasis

/**
 * The calls that gave nothing while a batch edit guards the field (TextCursorCache's textCache):
 * a small set in an array; clearing it sets [entries] to null and [size] to 0.
 */
class GuardSet {
    @JvmField var entries: Array<Any?>? = null
    @JvmField var size = 0

    operator fun contains(element: Any): Boolean {
        val items = entries ?: return false
        for (i in 0 until size) if (items[i] == element) return true
        return false
    }

    fun add(element: Any): Boolean {
        if (contains(element)) return false
        val items = entries ?: arrayOfNulls<Any?>(4).also { entries = it }
        val grown = if (size < items.size) items else items.copyOf(items.size * 2).also { entries = it }
        grown[size++] = element
        return true
    }
}
