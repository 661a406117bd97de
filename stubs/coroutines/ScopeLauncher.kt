// Stand-in for kotlinx.coroutines' CoroutineScope(context) factory (CoroutineScopeKt) under the renamed compiled-form
// name coroutines.ScopeLauncher: create(context) is CoroutineScope(context).
package coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

object ScopeLauncher {
    @JvmStatic
    fun create(context: CoroutineContext): CoroutineScope = CoroutineScope(context)
}
