package app.entity

/** Work handed to an executor: [kind] 9 closes the suggestion worker [target] off the main thread. */
class QueuedTask(@JvmField val kind: Int, @JvmField val target: Any?) : Runnable {
    override fun run() {
        if (kind == 9) (target as prediction.SuggestionWorker).close()
    }
}
