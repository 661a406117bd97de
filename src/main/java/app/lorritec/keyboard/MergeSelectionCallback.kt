package app.lorritec.keyboard

import app.clipboard.ClipboardPlans

/**
 * Tells how merging the selection into one clip ended (ClipboardHistoryView.mergeSelection, after the merge was
 * confirmed): that the clips were merged, with the note of the media left out ([skipNote], DispatchLambda(1)), or
 * that it failed. [handler] shows the text unless the panel was reset meanwhile. [kind] 0 is the merge's report.
 */
class MergeSelectionCallback(
    val view: ClipboardHistoryView,
    val plan: ClipboardPlans.MergePlan,
    val handler: CandidateTextSetter,
    val panel: ClipboardPanelController,
    val skipNote: (Any?) -> Any?,
    val kind: Int,
) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        val text = if (result.isFailure) panel.context.getString(R.string.clipboard_merge_failed)
        else ClipboardPanelController.joinNonBlank(panel.context.getString(R.string.clipboard_action_merged),
            skipNote(plan.skippedMedia) as String?)
        handler.invoke(text)
    }
}
