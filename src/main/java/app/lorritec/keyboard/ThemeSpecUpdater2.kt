/*
 * Turns a switch's Boolean into a ThemeSpec copy for callback: index 0 sets dimOnPassthrough to
 * true or null; any other index sets clipboardHistoryEnabled to null when on and an empty set when
 * off.
 */
package app.lorritec.keyboard

import app.lorritec.keyboard.theme.ThemeSpec

class ThemeSpecUpdater2(val callback: Function1<ThemeSpec, Unit>, val spec: ThemeSpec, val index: Int) : Function1<Boolean, Unit> {
    override fun invoke(on: Boolean) {
        when (index) {
            0 -> {
                val it = if (on) true else null
                callback(spec.copy(dimOnPassthrough = it))
            }
            else -> {
                val it = if (on) null else emptySet<Any?>()
                callback(spec.copy(clipboardHistoryEnabled = it))
            }
        }
    }
}
