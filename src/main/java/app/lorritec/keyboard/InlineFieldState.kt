/*
 * Holds a field's text, selection and session; the clamped getters order the ends and keep them in
 * the text.
 */
package app.lorritec.keyboard

import kotlin.math.max
import kotlin.math.min

data class InlineFieldState(val text: String, val selectionStart: Int, val selectionEnd: Int, val session: Long) {
    val clampedStart: Int get() = min(selectionStart, selectionEnd).coerceIn(0, text.length)
    val clampedEnd: Int get() = max(selectionStart, selectionEnd).coerceIn(0, text.length)
}
