/*
 * Adapts a single value callback into one of three edits of a fixed ThemeSpec, chosen by mode, and
 * passes the edited spec to callback.
 */
package app.lorritec.keyboard

import app.lorritec.keyboard.theme.LookPreview
import app.lorritec.keyboard.theme.LookPreviewShape
import app.lorritec.keyboard.theme.ThemeSpec
import app.lorritec.keyboard.theme.ThemeSpecEdits

class ThemeSpecEditor2(
    val callback: (ThemeSpec) -> Unit,
    val spec: ThemeSpec,
    val mode: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                val value = p1 as Boolean
                val updated = ThemeSpecEdits.withBar(spec, LookBarVisibilityUpdate(value))
                callback(updated)
                return
            }
            1 -> {
                val it = p1 as Boolean
                // false maps to null rather than false, so barEnabled ends up either true or
                // unset.
                val updated = spec.copy(barEnabled = if (it) true else null)
                callback(updated)
                return
            }
            else -> {
                val shape = p1 as LookPreviewShape?
                val updated = spec.copy(preview = shape?.let { (spec.preview ?: LookPreview(it)).copy(shape = it) })
                callback(updated)
                return
            }
        }
    }
}
