package app.lorritec.keyboard

import app.clipboard.ClipboardPlans
import app.clipboard.SyncResponse
import app.settings.backup.SettingsActionHandler

/**
 * The confirmation of the clip action list's Reflow (ClipboardActionListener's CLEAN): [kind] 0 cleans the
 * selection [clip] of [view] by [plan], and the panel's status line then reports how it went, with the
 * unchanged and media counts that [summary] formats (SettingsActionHandler mode 2 reads the result).
 */
internal class ReflowConfirmAction(
    private val panel: Any?, private val view: Any?,
    private val clip: Any?, private val plan: Any?,
    private val summary: Any?,
    private val kind: Int,
) : () -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        val controller = panel as ClipboardPanelController
        val report = CandidateTextSetter(controller.spareCount, controller)
        (view as ClipboardHistoryView).cleanSelection((clip as SelectionSnapshot).tab, plan as ClipboardPlans.CleanPlan,
            SettingsActionHandler(report, controller, summary as settings.DispatchLambda, 2) as (Result<SyncResponse>) -> Unit)
        return Unit
    }
}
