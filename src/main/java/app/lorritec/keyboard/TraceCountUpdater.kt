package app.lorritec.keyboard

// Updates the trace count label of the swipe debug screen.
class TraceCountUpdater(
    private val activity: SwipeDebugActivity,
    private val count: Int,
    private val total: Int,
) : Runnable {

    override fun run() {
        // Plural form follows count; the format arguments are total, then count.
        activity.traceCount.text = activity.resources.getQuantityString(
            R.plurals.swipe_debug_trace_count,
            count,
            total,
            count,
        )
    }
}
