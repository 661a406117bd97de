// Stands in for kotlin.collections.AbstractList (a read-only list that subclasses give get and size) under the
// renamed name collections.AbstractImmutableList. The overrides make Kotlin emit the Object-typed bridges
// (contains(Object), indexOf(Object) ...) that Java subclasses would otherwise have to write.
package collections

abstract class AbstractImmutableList<E> : kotlin.collections.AbstractList<E>() {
    override fun contains(element: E): Boolean = super.contains(element)
    override fun indexOf(element: E): Int = super.indexOf(element)
    override fun lastIndexOf(element: E): Int = super.lastIndexOf(element)
}
