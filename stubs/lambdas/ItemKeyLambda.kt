// Stand-in for the key lambda that Jetpack Compose's inline LazyListScope.items(list, key, ...) compiles to
// (androidx.compose.foundation.lazy.LazyDslKt's items lambda), under its renamed compiled-form name
// lambdas.ItemKeyLambda: the key of the item at an index is [key] of the list's element there.
package lambdas

@Suppress("UNCHECKED_CAST")
class ItemKeyLambda(private val key: Function1<*, *>, private val variant: Int, private val items: List<*>) : (Int) -> Any {
    override fun invoke(index: Int): Any = (key as Function1<Any?, Any>).invoke(items[index])
}
