package app.lorritec.keyboard

/** A lazy list's content type by index: [contentType] of the list's item at that index. */
class ItemTypeLambda(val contentType: Function1<*, *>, val kind: Int, val items: List<*>) : (Int) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(index: Int): Any? = (contentType as Function1<Any?, Any?>).invoke(items[index])
}
