/*
 * Wraps two two-argument callbacks, chosen by kind. Kind 0 calls KeyLayoutPreview with a layout
 * entry, its map, a callback and a lambda. Kind 1 scores a pair of strings through
 * WordPredictor.scoreCandidate using the three stored maps and counter.
 */
package app.lorritec.keyboard

import app.lorritec.keyboard.KeyLayoutPreviewKt.KeyLayoutPreview

import P.i_2
import app.lorritec.keyboard.prefs.LayoutsPreference

class LayoutsPreferenceAction private constructor(
    val kind: Int,
    val map: Map<*, *>,
    val layouts: Any?,
    val callback: Any?,
    val dictionary: Any?,
) : (Any?, Any?) -> Any? {

    /**
     * Stores the layout entry in the field named layouts and the lambda in dictionary.
     */
    constructor(layout: LayoutsPreference.LayoutEntry, map: Map<*, *>, callback: Function0<*>, dictionary: MultiActionLambda2, flags: Int) : this(0, map, layout, callback, dictionary)

    /**
     * Keeps the fields in the order given, with the IntRef stored as dictionary and later passed
     * to scoreCandidate.
     */
    constructor(map: Map<*, *>, layouts: Map<*, *>, callback: Map<*, *>, dictionary: kotlin.jvm.internal.Ref.IntRef) : this(1, map, layouts, callback, dictionary)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o1: Any?, o2: Any?): Any? {
        when (kind) {
            0 -> {
                val con = o1 as i_2
                // o2 must be an Int, or this cast throws.
                o2 as Int
                val changed = B0.d_2.D(65)
                val lambda = dictionary as MultiActionLambda2
                KeyLayoutPreview(layouts as LayoutsPreference.LayoutEntry, map, callback as Function0<*>, lambda, con, changed)
                return Unit
            }
            else -> {
                val a = o1 as String
                val b = o2 as String
                return WordPredictor.scoreCandidate(map, layouts as Map<*, *>, callback as Map<*, *>, dictionary as kotlin.jvm.internal.Ref.IntRef, a, b)
            }
        }
    }
}
