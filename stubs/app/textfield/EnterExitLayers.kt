// Stand-ins for compiled-form lambdas of Jetpack Compose animation's enter/exit graphics layer under their renamed
// names in app.textfield: TransitionRef (kind 1) is the alpha for each enter/exit state, TransitionBundle (kind 1) the
// layer block that applies the alpha, scale and origin when the child is placed. Nothing draws here: the alpha is
// 1 in every state (the transitions carry no fade), and the layer block changes nothing.
package app.textfield

class TransitionRef(private val enter: Any?, private val kind: Int, private val exit: Any?) : (Any?) -> Any? {
    override fun invoke(state: Any?): Any? = when (kind) {
        1 -> 1f
        else -> throw IllegalArgumentException("kind $kind")
    }
}

class TransitionBundle(
    @JvmField val alpha: androidx.compose.runtime.State<Any?>?,
    @JvmField val scale: androidx.compose.runtime.State<Any?>?,
    @JvmField val origin: androidx.compose.runtime.State<Any?>?,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(layer: Any?) {}
}
