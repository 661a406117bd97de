// A merged lambda class of the compiled form (H2.m0_2): kind 6 marks a settings label's semantics as a heading
// (LabelLambda's semantics block).
package H2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading

class m0_2(private val kind: Int) : (Any?) -> Unit {
    override fun invoke(receiver: Any?) = when (kind) {
        6 -> (receiver as SemanticsPropertyReceiver).heading()
        else -> throw UnsupportedOperationException("H2.m0_2 kind $kind is not written yet")
    }
}
