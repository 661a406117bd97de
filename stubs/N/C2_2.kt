// Stand-in for Jetpack Compose's compiled-form lambda of LazyListScope.items(list, key = ...) under its shortened
// name N.C2_2 (kind 1): the key at an index is key of the list's item there. Other kinds: not called by built code.
package N

class C2_2(val key: Any?, val kind: Int, val items: Any?) : (Int) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(index: Int): Any? = when (kind) {
        1 -> (key as Function1<Any?, Any?>).invoke((items as List<*>)[index])
        else -> throw IllegalArgumentException("kind $kind")
    }
}
