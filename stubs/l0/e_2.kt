// Stand-in for Jetpack Compose's PathBuilder (androidx.compose.ui.graphics.vector.PathBuilder) under its shortened
// compiled-form name l0.e_2: h is moveTo, f lineTo, a() close; the field a holds the path's nodes.
package l0

import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode

class e_2 {
    private val builder = PathBuilder()

    @JvmField
    val a: List<PathNode> = builder.nodes

    fun h(x: Float, y: Float): e_2 = also { builder.moveTo(x, y) }

    fun f(x: Float, y: Float): e_2 = also { builder.lineTo(x, y) }

    fun a(): e_2 = also { builder.close() }
}
