// Stand-in for Jetpack Compose's ComposeUiNode (androidx.compose.ui.node.ComposeUiNode) under its shortened
// compiled-form name w0.e_2: a_2 is its companion, with the node constructor (b_4) and the setters that compiled-form
// layouts apply to the node (g_4 the measure policy, f_4 the composition locals, j the composite key hash). Here the
// node is a LinearLayout, laid out across for a row's measure policy and down otherwise.
package w0

import android.view.View
import android.widget.LinearLayout
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints

interface e_2 {
    /** A row's, column's or box's measure policy: it says how the node's children are laid out. */
    class Policy(@JvmField val vertical: Boolean) : MeasurePolicy {
        override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult =
            layout(0, 0) {}
    }

    object a_2 {
        @JvmField
        val b_4: () -> View = {
            LinearLayout(ComposerImpl.current().context).apply { orientation = LinearLayout.VERTICAL }
        }

        @JvmField
        val g_4: (Any?, Any?) -> Unit = { node, policy ->
            if (node is LinearLayout) {
                node.orientation = if ((policy as? Policy)?.vertical == false) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
            }
        }

        @JvmField
        val f_4: (Any?, Any?) -> Unit = { _, _ -> }

        @JvmField
        val j: (Any?, Any?) -> Unit = { _, _ -> }
    }
}
