package app.settings.backup

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Runs at most one import at a time and publishes progress, status and a queue of events through
 * stateFlow; every state change is a compare-and-set retried until no other writer intervened.
 */
internal open class ImportTracker<S, E>(
    context: CoroutineDispatcher = Dispatchers.Default,
) {

    /** The compiled form's default-arguments call: [flags] only says that the dispatcher is the default one. */
    constructor(@Suppress("UNUSED_PARAMETER") flags: Int) : this()

    data class Outcome<S, E>(val status: S? = null, val event: E? = null)

    data class State<S, E>(
        val inProgress: Boolean = false,
        val status: S? = null,
        val events: List<E> = emptyList(),
    )

    /**
     * SupervisorJob keeps the scope alive when one import fails, so later start calls can still
     * launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + context)
    private val stateRef = MutableStateFlow(State<S, E>())
    val stateFlow: StateFlow<State<S, E>> = stateRef.asStateFlow()

    /**
     * When set, the next finished import resets the state instead of committing its outcome.
     * It is cleared under [lock] together with that commit.
     */
    private var pending = false
    private val lock = Any()
    private val events = HashSet<Any?>()

    /**
     * Removes and returns the oldest queued event, or null when the queue is empty; an empty queue
     * leaves the state unchanged.
     */
    fun takeEvent(): E? {
        var result: E?
        while (true) {
            val prev = stateRef.value
            result = prev.events.firstOrNull()
            val next = if (result != null) prev.copy(events = prev.events.drop(1)) else prev
            if (stateRef.compareAndSet(prev, next)) break
        }
        return result
    }

    /** [start] for a job that ends with the status and the action to run after, as a pair. */
    fun tryStart(block: suspend () -> BigramCache.ImportOutcomeResult<S, E>, runningStatus: S): Boolean =
        start({ block().let { Outcome(it.first, it.second) } }, runningStatus)

    /** [tryStart] as the GIF pack and backup launchers call it. */
    fun tryLaunch(block: suspend () -> BigramCache.ImportOutcomeResult<S, E>, runningStatus: S): Boolean =
        tryStart(block, runningStatus)

    fun start(
        block: suspend () -> Outcome<S, E>,
        runningStatus: S,
    ): Boolean {
        // The inProgress check and the switch to running happen in one compare-and-set, so of two
        // concurrent calls only one returns true. Queued events survive a new start.
        var alreadyRunning: Boolean
        while (true) {
            val prev = stateRef.value
            alreadyRunning = prev.inProgress
            val next = if (!alreadyRunning) {
                State(inProgress = true, status = runningStatus, events = prev.events)
            } else {
                prev
            }
            if (stateRef.compareAndSet(prev, next)) break
        }
        if (alreadyRunning) return false

        scope.launch {
            var committed = false
            try {
                val outcome = block()
                // The lock keeps reading pending, committing and clearing pending as one step.
                synchronized(lock) {
                    while (true) {
                        val prev = stateRef.value
                        val next = if (pending) {
                            // Pending: reset to the initial state instead of committing the outcome.
                            State()
                        } else {
                            State(
                                inProgress = false,
                                status = outcome.status,
                                events = prev.events + listOfNotNull(outcome.event),
                            )
                        }
                        if (stateRef.compareAndSet(prev, next)) break
                    }
                    pending = false
                    committed = true
                }
            } finally {
                // Reached after failure or cancellation as well. It clears inProgress and drops
                // the running status; after a normal commit the state is left as it is, since a
                // later start may already own it.
                if (!committed) while (true) {
                    val prev = stateRef.value
                    val next = if (prev.inProgress) prev.copy(inProgress = false, status = null) else prev
                    if (stateRef.compareAndSet(prev, next)) break
                }
            }
        }
        return true
    }
}
