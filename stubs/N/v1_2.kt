// Stand-in for an R8-outlined helper (N.v1_2) of the compiled form: g(composer) ends a layout node, as H.i0_2.h;
// e(builder, value, end) finishes a toString with a float and its tail; c(a, b) is a + b.
package N

object v1_2 {
    @JvmStatic
    fun g(composer: androidx.compose.runtime.Composer) = H.i0_2.h(composer)

    /** a + b */
    @JvmStatic
    fun c(a: String, b: String?): String = a + b

    /** builder.append(value).append(end).toString() */
    @JvmStatic
    fun e(builder: StringBuilder, value: Float, end: String): String = builder.append(value).append(end).toString()
}
