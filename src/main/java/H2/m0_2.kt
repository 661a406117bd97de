// A merged lambda class of the compiled form (H2.m0_2): kind 6 marks a settings label's semantics as a heading
// (LabelLambda's semantics block); kind 12 restores the import review's word set that DefaultStyles' saver saved
// (ModeDispatchFunction kind 1), as VoiceDispatch kind 12 does.
package H2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading

class m0_2(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(receiver: Any?): Any? = when (kind) {
        6 -> (receiver as SemanticsPropertyReceiver).heading()
        12 -> voice.VoiceDispatch(12).invoke(receiver)
        else -> throw UnsupportedOperationException("H2.m0_2 kind $kind is not written yet")
    }
}
