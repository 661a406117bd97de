package settings

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.onClick
import settingsui.SectionController

/** A section header's accessibility: its click action, labelled with what a tap does ([label]), runs the controller. */
class SectionHeaderSemantics(private val expanded: Boolean, private val label: String, private val controller: SectionController) :
    (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.onClick(label) { controller(); true }
    }
}
