package app.lorritec.keyboard

import app.clipboard.ClipboardPlans

/**
 * Tells how merging the selection into one clip ended (ClipboardHistoryView.mergeSelection, after the merge was
 * confirmed): ActionLambda kind 0 under the name ActionDispatcher calls, with the same five values. It puts the
 * merged text on the system clipboard and shows the merged count, the copy note and the note of the media left out
 * ([skipNote], DispatchLambda(1)), or that it failed. [kind] 0 is the merge's report.
 */
class MergeSelectionCallback(
    val view: ClipboardHistoryView,
    val plan: ClipboardPlans.MergePlan,
    val handler: CandidateTextSetter,
    val panel: ClipboardPanelController,
    val skipNote: (Any?) -> Any?,
    val kind: Int,
) : (Result<Unit>) -> Unit {
    private val body = ActionLambda(view, plan, handler, panel, skipNote, kind)

    override fun invoke(result: Result<Unit>) {
        body.invoke(result)
    }
}
