// Stand-in for kotlin.collections.AbstractList under its shortened compiled-form name K3.c_2 (the list
// class behind an enum's `entries`): a read-only list over the given items.
package K3

class c_2<out E>(private val items: List<E>) : AbstractList<E>() {
    override val size: Int get() = items.size
    override fun get(index: Int): E = items[index]
}
