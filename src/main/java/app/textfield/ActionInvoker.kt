/*
 * Runs one zero-argument action on a stored target, picked by kind; a target of the wrong type for
 * its kind makes the cast throw.
 */
package app.textfield

import N.i4_2

class ActionInvoker(
    val kind: Int,
    val target: Any,
) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> (target as J.k0_2).c()
        1 -> GestureStateHolder(target as z.O_2)
        2 -> {
            (target as J.x0_2).d()
            true
        }
        3 -> {
            (target as J.b0_2).h()
            Unit
        }
        4 -> (target as List<*>).iterator()
        5 -> {
            (target as i4_2).b()
            Unit
        }
        6 -> {
            (target as b.r_2).b()
            Unit
        }
        else -> {
            (target as x0.I_2).b = null
            Unit
        }
    }
}
