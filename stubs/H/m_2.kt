// Stand-in for the content-type lambda that Jetpack Compose's LazyListScope.items(items: List, key, contentType, ...)
// (androidx.compose.foundation.lazy) inlines into its caller, under its compiled-form name H.m_2: the index's content
// type is the contentType function of items[index].
package H

@Suppress("UNCHECKED_CAST")
class m_2(private val contentType: Function1<*, *>, private val kind: Int, private val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = (contentType as Function1<Any?, Any?>).invoke(items[index])
}
