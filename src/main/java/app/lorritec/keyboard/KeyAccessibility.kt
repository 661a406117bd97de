package app.lorritec.keyboard

/** What accessibility services are told about the keys: each key reads as a button (ConstantSupplier kind 5). */
object KeyAccessibility {
    /** The keys exposed to accessibility services as nodes; none are kept apart here. */
    @JvmField val KEYS: List<KeyNode> = emptyList()
}

/** A key as an accessibility node. */
class KeyNode
