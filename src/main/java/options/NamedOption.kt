package options

/** A choice of a settings list: its stored key and the label shown for it. */
data class NamedOption(val key: String, val label: String) {
    /** The stored value of this choice: its [key]. */
    val value: String get() = key
}
