/*
 * Applies a Boolean toggle to a ThemeSpec and hands the edited spec to the callback. With kind 0
 * the bar is set through ThemeSpecEdits using the inverted value. Any other kind sets letterKeys.
 */
package app.lorritec.keyboard

import app.lorritec.keyboard.theme.LookLetterKey
import app.lorritec.keyboard.theme.ThemeSpec
import app.lorritec.keyboard.theme.ThemeSpecEdits

internal class ThemeSpecUpdater(
    private val callback: (ThemeSpec) -> Unit,
    private val spec: ThemeSpec,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(on: Any?) {
        when (kind) {
            0 -> {
                val callback = this.callback
                // A non-Boolean argument throws ClassCastException here and in the other branch.
                val showBar = !(on as Boolean)
                callback(ThemeSpecEdits.withBarDefined(spec, showBar))
            }

            else -> {
                val callback = this.callback
                // true gives a set holding only EMOJI, and false sets letterKeys to null.
                val letterLayout = if (on as Boolean) {
                    setOf(LookLetterKey.EMOJI)
                } else {
                    null
                }
                callback(spec.copy(letterKeys = letterLayout))
            }
        }
    }
}
