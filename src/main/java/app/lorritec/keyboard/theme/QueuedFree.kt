package app.lorritec.keyboard.theme

/**
 * The freeing of a released [SceneOverlay] whose detach rides the host's next draw: it runs once, when the detach
 * transaction is reported committed ([committed], nothing left to detach) or, should that report never come, after
 * [TIMEOUT_MS] from [queued] (the layers are then detached at once before they are freed).
 */
class QueuedFree(
    private val post: (Runnable, Long) -> Unit,
    private val cancel: (Runnable) -> Unit,
    private val onFree: (detach: Boolean) -> Unit,
) {
    private var done = false
    private val timeout = Runnable { finish(true) }

    /** The transaction is queued on draw: the fallback is armed, unless it already committed. */
    fun queued() {
        if (!done) post(timeout, TIMEOUT_MS)
    }

    /** The detach transaction is committed. */
    fun committed() {
        cancel(timeout)
        finish(false)
    }

    private fun finish(detach: Boolean) {
        if (done) return
        done = true
        onFree(detach)
    }

    companion object {
        /** How long a queued free waits for the commit report. */
        const val TIMEOUT_MS = 1000L
    }
}
