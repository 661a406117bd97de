/*
 * Runs the stored node action and returns its result; every kind makes the same call.
 */
package app.textfield

import androidx.compose.ui.node.e_2

class NodeInvoker(
    val action: e_2.a,
    val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> action.invoke()
        else -> action.invoke()
    }
}
