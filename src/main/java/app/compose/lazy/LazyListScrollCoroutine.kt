/*
 * Makes one suspending f0_2.c call on owner.y, with target 0 and a spec from l_2.b.
 */
package app.compose.lazy

import x.a0_2
import x.f0_2

class LazyListScrollCoroutine(private val owner: LazyListState) {

    suspend fun run() {
        val animatable = owner.y
        val target: Float = 0.0f
        val spec: a0_2 = x.l_2.b(400.0f, 1, 0.5f)
        f0_2.c(animatable, target, spec)
    }
}
