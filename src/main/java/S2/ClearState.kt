// A merged lambda class of the compiled form: kinds 8 and 9 clear a state (the edited theme,
// the pending delete), which closes its dialog.
package S2

class ClearState(private val state: P.c0_2<*>, private val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (state as P.c0_2<Any?>).value = null
    }
}
