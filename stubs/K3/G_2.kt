// Stands in for kotlin.collections.IntIterator under its shortened name: d is nextInt.
package K3

abstract class G_2 : Iterator<Int> {
    abstract fun d(): Int

    override fun next(): Int = d()
}
