package storage

/** A persistent map of string keys to string values, as the correction store keeps its JSON documents. */
interface KeyValueStore {
    fun get(key: String): String?

    fun put(key: String, value: String)

    fun remove(key: String)

    fun keys(): Collection<String>
}
