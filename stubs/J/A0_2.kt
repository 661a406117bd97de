// Stand-in for Jetpack Compose's compiled-form lambda of LazyListScope.items(list, contentType = ...) under its
// shortened name J.A0_2 (kind 3), like J.h0_2: the content type at an index is contentType of the list's item there.
package J

class A0_2(val contentType: Function1<*, *>, val kind: Int, val items: List<*>) : (Int) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(index: Int): Any? = (contentType as Function1<Any?, Any?>).invoke(items[index])
}
