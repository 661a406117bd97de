// Stand-in for kotlin's ArrayIterator (kotlin.jvm.internal.ArrayIterator) under its shortened compiled-form name
// K3.F_2: the iterator over an array's elements.
package K3

class F_2(private val array: Array<Any?>) : Iterator<Any?> {
    private var index = 0
    override fun hasNext(): Boolean = index < array.size
    override fun next(): Any? {
        if (index >= array.size) throw NoSuchElementException()
        return array[index++]
    }
}
