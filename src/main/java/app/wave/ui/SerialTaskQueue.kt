/*
 * Runs queued states one at a time through runner, starting the next only when the runner calls
 * one of its two completion callbacks. A generation counter makes callbacks handed out before a
 * cancel do nothing. onDrained is called only when canRun refuses or the runner throws.
 */
package app.wave.ui

internal class SerialTaskQueue<S>(
    private val canRun: () -> Boolean,
    private val runner: (S, () -> Unit, () -> Unit) -> Unit,
    private val onDrained: () -> Unit,
) {
    private val queue = ArrayDeque<S>()
    private var running = false
    private var generation = 0L
    private var cancelled = false

    fun cancel() {
        // Bumping the generation invalidates every callback already handed to the runner.
        generation++
        cancelled = true
        queue.clear()
        running = false
    }

    /** Adds [state] at the end of the queue and runs the next state unless one is running. */
    fun enqueue(state: S) {
        queue.addLast(state)
        processNext()
    }

    fun processNext() {
        if (running || cancelled || queue.isEmpty()) return
        // A refusal drops all queued states.
        if (!canRun()) {
            cancel()
            onDrained()
            return
        }

        val state = queue.removeFirst()
        val gen = generation
        running = true
        var settled = false
        try {
            runner(
                state,
                {
                    if (gen == generation) {
                        running = false
                        processNext()
                    }
                },
                {
                    // Only the first call of this callback counts within a run.
                    if (!settled && gen == generation) {
                        settled = true
                        running = false
                        processNext()
                    }
                },
            )
        } catch (_: RuntimeException) {
            cancel()
            onDrained()
        }
    }
}
