/*
 * Produces one result per call from a stored target picked by kind, mostly by invoking a method on
 * it or reading its state. Kind 4 uses a private helper that resolves a value through the target's
 * tick positions.
 */
package app.textfield

import androidx.compose.ui.node.e_2

class ResultSupplier(
    val kind: Int,
    val target: Any,
) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> (target as e_2.a).invoke()
        1 -> (target as ResultHolder).current()
        2 -> {
            (target as J.x0_2).k()
            true
        }
        3 -> (target as Array<Any?>).iterator()
        4 -> computeDiscreteValue(target as N.z_2)
        5 -> {
            ((target as P.c0_2<*>).value as (() -> Any?)?)?.invoke()
            Unit
        }
        6 -> {
            val popup = target as U0.D_2
            // True only when the popup has both an i value and a content size.
            U0.D_2.i(popup) != null && popup.getPopupContentSize_bOM6tXw() != null
        }
        7 -> {
            val loader = (target as R.c_2).e as ClassLoader
            // Returns the loaded Class; loadClass throws ClassNotFoundException when the class is
            // absent.
            loader.loadClass("androidx.window.extensions.WindowExtensionsProvider")
        }
        8 -> {
            (target as b.r_2).c()
            Unit
        }
        else -> (target as y.u0_2).a_4.h().toFloat()
    }

    /**
     * A stored k value is returned as is. A NaN fraction gives f's value. Otherwise f's value is
     * kept unless its nearest tick d(value) differs from the fraction; in that case b searches on
     * the side the comparison picks, and f's value remains when b returns null.
     */
    private fun computeDiscreteValue(target: N.z_2): Any? {
        var value = target.k.value
        if (value == null) {
            val fraction = target.i.q()
            if (!java.lang.Float.isNaN(fraction)) {
                value = target.f.value
                val tickPositions = target.e()
                val nearest = tickPositions.d(value)
                if (nearest != fraction && !java.lang.Float.isNaN(nearest)) {
                    // Example: with nearest 0.2 and fraction 0.5 this calls b(0.5, true); with
                    // nearest 0.8 it calls b(0.5, false).
                    if (nearest < fraction) {
                        value = tickPositions.b(fraction, true) ?: value
                    } else {
                        value = tickPositions.b(fraction, false) ?: value
                    }
                }
            } else {
                value = target.f.value
            }
        }
        return value
    }
}
