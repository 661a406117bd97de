/*
 * Renders one theme list entry by reading the LookTheme at index from looks and passing it,
 * together with the constructor values, to ThemeSettingsBody.lookSection. Before that, it merges
 * the change bits for itemScope and index into withIndex to decide whether the entry can be
 * skipped.
 */
package app.lorritec.keyboard

import P.i_2
import android.content.Context

class ThemeListItemContent(
    val looks: List<ThemeSettingsActivity.LookTheme>,
    val removeActionText: Boolean,
    val onDelete: (Any?, Any?) -> Unit,
    val reorderMode: P.c0_2<Any?>,
    val onApplyAction: Context,
    val onExpand: P.c0_2<Any?>,
    val onCustom: c.j_2<*, *>,
    val onThemeAction: P.c0_2<Any?>,
) : (C.c_2, Int, i_2, Int) -> Unit {
    override fun invoke(itemScope: C.c_2, index: Int, composer: i_2, changed: Int) {
        var dirty = changed
        if ((changed and 0xe) == 0) {
            dirty = (if (composer.F(itemScope)) 4 else 2) or changed
        }
        val withIndex = if ((changed and 0x70) == 0) dirty or (if (composer.i(index)) 32 else 16) else dirty
        // With changed 128 and neither argument reported as changed, dirty is 130 and withIndex is
        // 146, so composer.e() runs if composer.y() holds.
        if ((withIndex and 0x2db) == 146 && composer.y()) {
            composer.e()
        } else {
            // index must lie within looks; otherwise get throws IndexOutOfBoundsException.
            val preset = looks[index]
            composer.f(1005435839)
            ThemeSettingsBody.lookSection(
                removeActionText, onDelete, reorderMode, onApplyAction,
                onExpand, onCustom, onThemeAction, preset, composer, 0
            )
            composer.C()
        }
    }
}
