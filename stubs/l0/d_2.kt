// Stand-in for Jetpack Compose's ImageVector (androidx.compose.ui.graphics.vector.ImageVector) under its shortened
// compiled-form name l0.d_2, with its Builder as l0.d_2.a_2; every ImageVector is built as one, and it also stands
// under the renamed name vector.ImageVector.
package l0

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class d_2 internal constructor(name: String, defaultWidth: Dp, defaultHeight: Dp, viewportWidth: Float,
                               viewportHeight: Float, autoMirror: Boolean) :
    ImageVector(name, defaultWidth, defaultHeight, viewportWidth, viewportHeight, autoMirror),
    vector.ImageVector {

    /** ImageVector.Builder(name, defaultWidth, defaultHeight, viewportWidth, viewportHeight, tintColor, tintBlendMode, autoMirror, mask). */
    open class a_2(name: String, defaultWidth: Float, defaultHeight: Float, viewportWidth: Float, viewportHeight: Float,
                   tintColor: Long, tintBlendMode: Int, autoMirror: Boolean, mask: Int) {
        private val builder = ImageVector.Builder(name, defaultWidth.dp, defaultHeight.dp, viewportWidth, viewportHeight,
            autoMirror = autoMirror)

        /** build() */
        fun b(): d_2 = builder.build() as d_2

        fun build(): d_2 = b()

        companion object {
            /** Builder.addPath$default(builder, pathData, fill, stroke, strokeLineWidth, strokeLineCap, strokeLineJoin, mask). */
            @JvmStatic
            fun a(builder: a_2, pathData: List<*>, fill: Brush?, stroke: Brush?, strokeLineWidth: Float, cap: Int,
                  join: Int, mask: Int): a_2 {
                builder.builder.addPath(pathData.filterIsInstance<PathNode>(), fill = fill, stroke = stroke,
                    strokeLineWidth = strokeLineWidth)
                return builder
            }

            @JvmStatic
            fun addPath(builder: a_2, pathData: List<*>, fill: Brush?, stroke: Brush?, strokeLineWidth: Float, cap: Int,
                        join: Int, mask: Int): a_2 = a(builder, pathData, fill, stroke, strokeLineWidth, cap, join, mask)

            @JvmStatic
            @JvmName("addPath\$default")
            fun addPathDefault(builder: a_2, pathData: List<*>, fill: Brush?, stroke: Brush?, strokeLineWidth: Float,
                               cap: Int, join: Int, mask: Int): a_2 =
                a(builder, pathData, fill, stroke, strokeLineWidth, cap, join, mask)
        }
    }
}
