// Stand-in for kotlinx.coroutines' CoroutineScopeKt under its shortened compiled-form name i4.z_2: a is
// CoroutineScope(context), the real one.
package i4

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

object z_2 {
    @JvmStatic
    fun a(context: CoroutineContext): CoroutineScope = CoroutineScope(context)
}
