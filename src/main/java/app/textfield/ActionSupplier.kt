/*
 * Supplies one result per call from a stored target, chosen by kind. Kinds 0 and 2 are plain calls
 * that return Unit. Kind 1 resolves a discrete value through the private helper. Kind 3 groups
 * entries into a map. Kind 4 checks by reflection that a loaded class exposes three public getters
 * with the expected return types.
 */
package app.textfield

import N.i4_2
import android.graphics.Rect
import java.lang.reflect.Modifier
import java.util.HashMap
import java.util.LinkedHashSet

class ActionSupplier(
    val kind: Int,
    val target: Any,
) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            (target as AnnouncementRequest).onStop()
            Unit
        }
        1 -> invokeDiscreteValue(target as N.z_2)
        2 -> {
            (target as i4_2).dismiss()
            Unit
        }
        3 -> {
            // Groups the entries by key, each group keeping insertion order.
            val map = HashMap<Any, MutableSet<Any>>()
            val entries = target as P.l0_2
            for (i in 0 until entries.a.size) {
                val oms = entries.a[i] as P.O_2
                // An entry with a non-null b is keyed by a pair of a and b, so entries with equal
                // a but different b land in separate groups; otherwise a alone is the key.
                val key = if (oms.b != null) P.N_2(oms.a, oms.b) else oms.a
                map.getOrPut(key) { LinkedHashSet() }.add(oms)
            }
            map
        }
        4 -> {
            // True when the getters exist, are public and return the expected types.
            val foldingFeatureClass = (target as Z1.e_2).a.loadClass("androidx.window.extensions.layout.FoldingFeature")
            val getBoundsMethod = foldingFeatureClass.getMethod("getBounds")
            val getTypeMethod = foldingFeatureClass.getMethod("getType")
            val getStateMethod = foldingFeatureClass.getMethod("getState")
            A.g_2.l(getBoundsMethod, Rect::class) &&
                Modifier.isPublic(getBoundsMethod.modifiers) &&
                A.g_2.l(getTypeMethod, Int::class) &&
                Modifier.isPublic(getTypeMethod.modifiers) &&
                A.g_2.l(getStateMethod, Int::class) &&
                Modifier.isPublic(getStateMethod.modifiers)
        }
        else -> (target as q0.e_2).y1()
    }

    /**
     * A stored k value wins. Otherwise the fraction from i.q() decides: NaN falls back to f's
     * value, and any other fraction is passed to c with 0.0 and f's value.
     */
    private fun invokeDiscreteValue(target: N.z_2): Any? {
        val discreteValue = target.k.value
        if (discreteValue != null) return discreteValue

        val value = target.i.q()
        if (java.lang.Float.isNaN(value)) return target.f.value
        return target.c(value, 0.0f, target.f.value)
    }
}
