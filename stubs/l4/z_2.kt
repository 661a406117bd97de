// Stand-in for the predicate that kotlinx.coroutines' Flow.dropWhile takes (a suspend (T) -> Boolean) under the
// shortened compiled-form name l4.z_2: the Kotlin suspend function type itself.
package l4

typealias z_2 = suspend (Any?) -> Boolean
