// Stand-in for Jetpack Compose's PathParser (androidx.compose.ui.graphics.vector.addPathNodes) under its renamed
// compiled-form names app.style.l_2 (a) and app.style.PathParser (parse): the path's nodes, as l0.l_2 gives them.
// The field a is VectorKt.DefaultFillType (PathFillType.NonZero).
package app.style

object l_2 {
    @JvmField
    val a: Int = 0

    @JvmStatic
    fun a(pathData: String): List<g_2> = l0.l_2.a(pathData)
}

object PathParser {
    @JvmStatic
    fun parse(pathData: String): List<g_2> = l0.l_2.a(pathData)
}
