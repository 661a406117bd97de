// Stand-in for the content-type lambda that Jetpack Compose's inline LazyListScope.items(list, key, contentType, ...)
// compiles to (androidx.compose.foundation.lazy.LazyDslKt's items lambda), under its renamed compiled-form name
// lambdas.ItemContentTypeLambda: the content type of the item at an index is [contentType] of the list's element there.
package lambdas

@Suppress("UNCHECKED_CAST")
class ItemContentTypeLambda(private val contentType: Function1<*, *>, private val variant: Int, private val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = (contentType as Function1<Any?, Any?>).invoke(items[index])
}
