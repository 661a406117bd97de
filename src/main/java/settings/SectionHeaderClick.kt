package settings

import settingsui.SectionController

/** A section header's tap: the controller folds or unfolds the section ([expanded] keys the remembered handler). */
class SectionHeaderClick(private val controller: SectionController, private val expanded: Boolean) : () -> Unit {
    override fun invoke() = controller()
}
