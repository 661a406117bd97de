/*
 * Holds a confirmation text and its display duration, 3000 ms by default.
 */
package app.lorritec.keyboard

data class Confirm(
    val text: String,
    val durationMs: Long = 3000L,
)
