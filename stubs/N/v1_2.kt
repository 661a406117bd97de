// Stand-in for an R8-outlined helper (N.v1_2) of the compiled form: g(composer) ends a layout node (H.i0_2.h ends one whose content ends in a group);
// e(builder, value, end) finishes a toString with a float and its tail; c(a, b) is a + b; b(value, prefix) is prefix + value; a(weight, sum, color, shift)
// adds one weighted linearized sRGB channel to a luminance sum (ContrastUtils.relativeLuminance).
package N

object v1_2 {
    @JvmStatic
    fun g(composer: androidx.compose.runtime.Composer) {
        // The end of a layout node: its content group, the node, and the two groups around it.
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
    }

    /** prefix + value */
    @JvmStatic
    fun b(value: Int, prefix: String): String = prefix + value

    /** a + b */
    @JvmStatic
    fun c(a: String, b: String?): String = a + b

    /** builder.append(value).append(end).toString() */
    @JvmStatic
    fun e(builder: StringBuilder, value: Float, end: String): String = builder.append(value).append(end).toString()

    @JvmStatic
    fun a(weight: Double, sum: Double, color: Int, shift: Int): Double =
        sum + weight * app.lorritec.keyboard.ContrastUtils.linearizeChannel(color, shift)
}
