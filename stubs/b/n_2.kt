// Stand-in for androidx.activity's FullyDrawnReporter under its compiled-form name b.n_2: a (its reportRunnable's body,
// posted as app.lorritec.keyboard.DispatchTask kind 3) reports the activity fully drawn once, when no reporter is
// still pending.
package b

class n_2(private val reportFullyDrawn: () -> Unit) {
    @JvmField val lock = Any()
    @JvmField var reporterCount = 0
    @JvmField var reportPosted = false
    @JvmField var reportedFullyDrawn = false

    companion object {
        @JvmStatic
        fun a(reporter: n_2) = synchronized(reporter.lock) {
            reporter.reportPosted = false
            if (reporter.reporterCount == 0 && !reporter.reportedFullyDrawn) {
                reporter.reportFullyDrawn()
                reporter.reportedFullyDrawn = true
            }
        }
    }
}
