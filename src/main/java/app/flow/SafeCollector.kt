package app.flow

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector

/** A collector and the context it collects in; [FlowInvariantChecker] checks emissions against [collectContext]. */
class SafeCollector<T>(@JvmField val collector: FlowCollector<T>, @JvmField val collectContext: CoroutineContext)
