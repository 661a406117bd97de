// Stand-in for Kotlin's EmptyCoroutineContext (kotlin.coroutines) under its shortened name O3.h_2: e is the
// real EmptyCoroutineContext.
package O3

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object h_2 {
    @JvmField
    val e: CoroutineContext = EmptyCoroutineContext
}
