// Stand-in for the key lambda that Jetpack Compose's LazyListScope.items(items: List, key, ...) (androidx.compose.foundation.lazy)
// inlines into its caller, under its compiled-form name H.P_2: the index's key is the key function of items[index].
package H

@Suppress("UNCHECKED_CAST")
class P_2(private val key: Function1<*, *>, private val items: List<*>, private val kind: Int) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = (key as Function1<Any?, Any?>).invoke(items[index])
}
