// Stand-in for Jetpack Compose runtime (SnapshotStateMap, SnapshotStateList, mutableStateMapOf, mutableStateListOf):
// collections whose changes make the running compositions compose again.
package androidx.compose.runtime.snapshots

import androidx.compose.runtime.CompositionImpl

/**
 * Writes made through the keys, values or entries views skip stateChanged, unlike Compose's map.
 */
open class SnapshotStateMap<K, V> private constructor(private val map: LinkedHashMap<K, V>) : MutableMap<K, V> by map {
    constructor() : this(LinkedHashMap())

    override fun put(key: K, value: V): V? = map.put(key, value).also { if (it != value) CompositionImpl.stateChanged() }
    override fun remove(key: K): V? = map.remove(key).also { CompositionImpl.stateChanged() }
    override fun putAll(from: Map<out K, V>) { map.putAll(from); CompositionImpl.stateChanged() }
    override fun clear() { map.clear(); CompositionImpl.stateChanged() }
}

/**
 * removeAll, retainAll and writes made through iterators or subList skip stateChanged, unlike
 * Compose's list.
 */
class SnapshotStateList<T> private constructor(private val list: ArrayList<T>) : MutableList<T> by list {
    constructor() : this(ArrayList())

    override fun add(element: T): Boolean = list.add(element).also { CompositionImpl.stateChanged() }
    override fun add(index: Int, element: T) { list.add(index, element); CompositionImpl.stateChanged() }
    override fun addAll(elements: Collection<T>): Boolean = list.addAll(elements).also { CompositionImpl.stateChanged() }
    override fun remove(element: T): Boolean = list.remove(element).also { CompositionImpl.stateChanged() }
    override fun removeAt(index: Int): T = list.removeAt(index).also { CompositionImpl.stateChanged() }
    override fun set(index: Int, element: T): T = list.set(index, element).also { CompositionImpl.stateChanged() }
    override fun clear() { list.clear(); CompositionImpl.stateChanged() }
}
