/*
 * A shared singleton map that is always empty and drops every write. get returns a shared empty
 * set for any key, so lookups never yield null, although containsKey always reports false. The
 * three typealiases all name this same object.
 */
package app.lorritec.keyboard

import java.util.Collections

// Always-empty map; looking up any string key yields an empty set instead of null.
object EmptyStringSetMap : AbstractMutableMap<String, MutableSet<String>>() {
    /**
     * The set handed out by get; add and remove do nothing and return false, so anything added to
     * a looked-up set is lost.
     */
    private val emptyKeySet = object : AbstractMutableSet<String>() {
        override val size: Int
            get() = 0
        override fun iterator(): MutableIterator<String> = emptyKeyIterator
        override fun add(element: String): Boolean = false
        override fun remove(element: String): Boolean = false
        override fun clear() = Unit
    }
    /**
     * The entries view stays empty, so iteration and the AbstractMap equals, hashCode and toString
     * built on it see an empty map.
     */
    private val emptyEntrySet = object : AbstractMutableSet<MutableMap.MutableEntry<String, MutableSet<String>>>() {
        override val size: Int
            get() = 0
        override fun iterator(): MutableIterator<MutableMap.MutableEntry<String, MutableSet<String>>> =
            emptyEntryIterator

        override fun add(element: MutableMap.MutableEntry<String, MutableSet<String>>): Boolean = false
        override fun remove(element: MutableMap.MutableEntry<String, MutableSet<String>>): Boolean = false

        override fun clear() = Unit
    }
    /**
     * These iterators are only read inside iterator(), which runs after the object is fully
     * initialized, so their declaration order is harmless.
     */
    private val emptyKeyIterator: MutableIterator<String> = Collections.emptyIterator()
    private val emptyEntryIterator: MutableIterator<MutableMap.MutableEntry<String, MutableSet<String>>> =
        Collections.emptyIterator()

    override val size: Int
        get() = 0

    override fun isEmpty(): Boolean = true

    override fun get(key: String): MutableSet<String>? = emptyKeySet

    override fun containsKey(key: String): Boolean = false

    override val entries: MutableSet<MutableMap.MutableEntry<String, MutableSet<String>>>
        get() = emptyEntrySet

    override fun clear() = Unit

    /**
     * Nothing is stored, and null is returned as though there was no previous value.
     */
    override fun put(key: String, value: MutableSet<String>): MutableSet<String>? = null

    override fun remove(key: String): MutableSet<String>? = null
}

/** An index that adds and removals leave unchanged, as the empty placeholder index is. */
typealias FrozenPrefixIndex = EmptyStringSetMap

/**
 * Reads through this name see an empty map whose every key maps to an empty set.
 */
typealias ReadOnlyPrefixIndex = EmptyStringSetMap

/** The index the off-main reconcile folds into: its writes are discarded. */
typealias DiscardedPrefixIndex = EmptyStringSetMap
