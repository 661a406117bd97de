// A merged lambda class of the compiled form: kind 7 sets a boolean state (the theme
// screen's "creating a theme") to true.
package S2

class SetStateTrue(private val state: P.c0_2<Boolean>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        state.value = true
    }
}
