// Stand-in for Jetpack Compose's PathParser (androidx.compose.ui.graphics.vector.addPathNodes) under its shortened
// compiled-form name l0.l_2: a(pathData) gives the path's nodes.
package l0

import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.graphics.vector.addPathNodes

object l_2 {
    @JvmStatic
    fun a(pathData: String): List<PathNode> = addPathNodes(pathData)
}
