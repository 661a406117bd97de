// Stand-in for Jetpack Compose's TextRange (androidx.compose.ui.text.TextRange) helpers under the shortened
// compiled-form name E0.A_2: a range packed in a Long, start in the high 32 bits and end in the low 32.
package E0

object A_2 {
    /** TextRange.Zero, packed. */
    @JvmField val c: Long = 0L

    /** The range's start. */
    @JvmStatic fun e(packed: Long): Int = (packed shr 32).toInt()

    /** The range's end. */
    @JvmStatic fun d(packed: Long): Int = packed.toInt()
}
