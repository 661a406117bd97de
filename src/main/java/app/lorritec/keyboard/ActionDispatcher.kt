package app.lorritec.keyboard

import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import app.clipboard.ClipboardPlans
import app.lorritec.typing.AttachedToneUndoReceipt
import app.policy.PolicyToken

/**
 * Zero-argument action chosen by [kind]: 0 merges a clipboard selection, 1 and 2 check the
 * policy token and whether the input gate accepts the connection, 3 records a rejected
 * personalization (when allowed) and counts it, anything else resets the swipe priority
 * when the current package matches.
 */
class ActionDispatcher(
    private val a: Any?, private val b: Any?,
    private val c: Any?, private val d: Any?,
    private val kind: Int,
) : () -> Any? {
    /**
     * Each kind casts a through d differently, so a wrongly typed argument throws
     * ClassCastException.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val controller = a as ClipboardPanelController
            val callback = CandidateTextSetter(controller.spareCount, controller)
            val dispatch = d as DispatchLambda
            val view = b as ClipboardHistoryView
            val plan = c as ClipboardPlans.MergePlan
            view.mergeSelection(plan, MergeSelectionCallback(view, plan, callback, controller, dispatch, 0))
            // The merge is only started here; its result is not awaited.
            Unit
        }
        // && short-circuits, so the gate is asked only when the receipt token matches the current
        // token.
        1 -> (a as AttachedToneUndoReceipt).token == (b as InputSession).currentPolicyToken() && (b as InputSession).gate.isBoundTo(c as InputConnection, d as EditorInfo)
        2 -> (a as InputSession).let { it.currentPolicyToken() == (b as PolicyToken) && it.gate.isBoundTo(c as InputConnection, d as EditorInfo) }
        // The counter rises even when personalization writes are not allowed.
        3 -> { if ((a as InputTypeChecks.FieldPermissions).allowPersonalizationWrite) (b as InputSession).predictionCoordinator.recordPersonalizationRejection(c as String, d as String, null, a.isIncognito, !a.isPasswordOrPin, true); PredictionCounters.undoRejections.incrementAndGet(); Unit }
        else -> { val s = a as InputSession; if (s.currentPackageName() == b as String) (c as DictionaryManager).setSwipePriority(d as String, BoostLevel.NORMAL); Unit }
    }
}
