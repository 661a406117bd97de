/*
 * Suspends the caller while x.b_2.b animates pulse toward 1.0f with a spec from l_2.c(400, 6,
 * null), repeated in Reverse mode through X_2, and resumes it through the given continuation.
 */
package app.lorritec.settings

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class SearchPulseCoroutine(
    @JvmField val pulse: x.b_2<Float, x.n_2>,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        val f = 1.0f
        val m = x.l_2.c(400, 6, null)
        // Animate towards full scale, reversing direction on each repeat
        val o2 = x.X_2(m, x.W_2.Reverse, 0)
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            x.b_2.b(pulse, f, o2, null, continuation, 12)
        }
    }
}
