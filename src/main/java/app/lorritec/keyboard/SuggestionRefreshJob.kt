package app.lorritec.keyboard

import f0.r_2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Waits 100 ms, then triggers the given requester.
fun SuggestionRefreshJob(
    refresher: r_2
): suspend CoroutineScope.() -> Unit = {
    delay(100L)
    refresher.a()
}
