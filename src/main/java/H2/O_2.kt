// A merged lambda class of the compiled form (H2.O_2): kind 14 runs the theme card's click.
package H2

class O_2(private val kind: Int, private val target: Any?) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() = when (kind) {
        14 -> (target as () -> Unit)()
        else -> throw UnsupportedOperationException("H2.O_2 kind $kind is not written yet")
    }
}
