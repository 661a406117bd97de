// Stand-in for Jetpack Compose material3's CircularProgressIndicator under the renamed name material.DividerKt.divider
// that the compiled form calls (the same arguments as N.d3_2.a, which it hands on to).
package material

object DividerKt {
    @JvmStatic
    fun divider(modifier: androidx.compose.ui.e_2?, color: Long, strokeWidth: Float, trackColor: Long, strokeCap: Int,
                composer: Any?, changed: Int, defaults: Int) =
        N.d3_2.a(modifier, color, strokeWidth, trackColor, strokeCap, composer as androidx.compose.runtime.Composer, changed, defaults)
}
