package keys

/** What a key's value is handed to. */
fun interface KeyValueHandler {
    fun invoke(value: Any?)
}
