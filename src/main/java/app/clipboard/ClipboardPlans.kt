/*
 * Plain data for clipboard merge and clean plans, plus a one-line preview helper; PlanState
 * separates a ready merge plan from stopping because there was too little text or it was too
 * large.
 */
package app.clipboard

object ClipboardPlans {

    internal fun toPreview(text: String): String {
        val oneLine = text.replace("\n", " ↵ ")
        // Newlines become " ↵ " before the length check. A 200-char result keeps its first 120
        // chars, drops trailing whitespace and gets "…".
        return if (oneLine.length > 120) oneLine.take(120).trimEnd() + "…" else oneLine
    }

    internal sealed class PlanState {
        data class Ready(val plan: MergePlan) : PlanState()
        data class TooFewText(val textCount: Int, val skippedMedia: Int) : PlanState()
        data class TooLarge(val bytes: Long, val limitBytes: Long, val skippedMedia: Int) : PlanState()
    }

    data class MergePlan(
        @JvmField val text: String,
        @JvmField val sources: Int,
        @JvmField val skippedMedia: Int,
        @JvmField val isPrivate: Boolean,
    )

    /**
     * Plan: entries that become edits, and how many were left unchanged.
     */
    data class CleanPlan(
        val edits: ArrayList<Pair<app.lorritec.keyboard.ClipboardEntry, String>>,
        val unchanged: Int,
        val skippedMedia: Int,
    )
}
