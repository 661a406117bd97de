package app.textfield

/** Blending of drawn values. */
object Blend {
    /** ([a] − [b]) · [t] + [c]: a line from [c] by the span [b]→[a]; also a Bézier tangent or a taper. */
    @JvmStatic
    fun mix(a: Float, b: Float, t: Float, c: Float): Float = (a - b) * t + c

    /** The string resource [id], read in the composition of [composer]; the other arguments are not used. */
    @JvmStatic
    fun stringResource(modifier: Any?, flags: Int, unused: Any?, id: Int, composer: runtime.ComposerHandle): String =
        B0.d_2.B(composer, id)

    /** The string resource [id] as a heading reads it: padded by [padding] in the compiled form, which the text row
     * applies itself; here only the string counts. */
    @JvmStatic
    fun resolveLabel(modifier: Any?, padding: Float, unused: Any?, id: Int, composer: runtime.Composer): String =
        B0.d_2.B(composer, id)

    /** The string resource [id] as the help screen reads it, under this name as well. */
    @JvmStatic
    fun spacedStringResource(modifier: Any?, padding: Int, unused: Any?, id: Int, composer: runtime.Composer): String =
        B0.d_2.B(composer, id)
}
