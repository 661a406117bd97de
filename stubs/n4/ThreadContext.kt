// Stands in for kotlinx.coroutines.internal's threadContextElements (internal in kotlinx-coroutines) under its short
// package n4: hands on to the real one.
package n4

import kotlin.coroutines.CoroutineContext

fun threadContextElements(context: CoroutineContext): Any = CoroutineInternals.threadContextElements(context)
