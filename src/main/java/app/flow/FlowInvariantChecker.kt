/*
 * Checks a flow emission's coroutine context against the collector's context, one element at a
 * time, as a fold function taking a running count and an element. For the Job element it climbs
 * through scope coroutines to confirm that emission happens under the collector's own job, and
 * throws otherwise. Every other element must be the identical instance held by the collector.
 */
@file:Suppress("INVISIBLE_REFERENCE") // kotlinx-coroutines keeps ScopeCoroutine internal

package app.flow

import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.internal.ScopeCoroutine

class FlowInvariantChecker(@JvmField val collector: SafeCollector<*>) :
    (Int, CoroutineContext.Element) -> Int {

    override fun invoke(count: Int, element: CoroutineContext.Element): Int {
        val key = element.key
        val collectorElement = collector.collectContext[key]
        if (key === Job) {
            // This cast throws if the collector stores a non-Job value under the Job key, and it
            // narrows collectorElement for the identity checks below.
            collectorElement as Job?

            // Walk up through scope coroutines until the collector's job or a foreign job is reached
            var idx = element as Job?

            while (idx != null) {
                // The walk stops at the first parent that is not a scope coroutine, so a job
                // launched elsewhere stops the loop before the collector's job is reached.
                if (idx === collectorElement || idx !is ScopeCoroutine<*>) break
                idx = idx.parent
            }
            if (idx !== collectorElement) {
                error(
                    "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of $idx, expected child of $collectorElement.\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                )
            }
            return if (collectorElement == null) count else count + 1
        } else {
            // Int.MIN_VALUE makes the running count negative, and later small additions keep it
            // negative.
            return if (element !== collectorElement) Int.MIN_VALUE else count + 1
        }
    }
}
