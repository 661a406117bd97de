// Stand-in for kotlinx.coroutines' Job under its shortened compiled-form name i4.f0_2: b(cause) is cancel(cause).
package i4

import java.util.concurrent.CancellationException

interface f0_2 : kotlinx.coroutines.Job {
    fun b(cause: CancellationException?) = cancel(cause)
}
