package panel

import app.clipboard.CopyResult
import app.lorritec.keyboard.CandidateTextSetter
import app.lorritec.keyboard.ClipboardPanelController
import app.lorritec.keyboard.KeyboardTab
import app.lorritec.keyboard.R

/**
 * Tells how copying a selection to [tab] ended (ClipboardHistoryView.copySelectionTo): how many clips were copied
 * there, or that the copy failed; the text goes to [handler], which shows it if the panel was not reset meanwhile.
 * [kind] 2 is the copy's report.
 */
class CopyCallback(
    val tab: KeyboardTab,
    val handler: CandidateTextSetter,
    val panel: ClipboardPanelController,
    val kind: Int,
) : (Result<CopyResult>) -> Unit {
    override fun invoke(result: Result<CopyResult>) {
        val copied = result.getOrNull()
        val text = if (copied == null) panel.context.getString(R.string.clipboard_copy_failed)
        else panel.context.resources.getQuantityString(R.plurals.clipboard_copied_to_tab, copied.copied, copied.copied, panel.tabTitle(tab))
        handler.invoke(text)
    }
}
