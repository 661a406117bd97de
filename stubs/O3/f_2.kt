// Stand-in for Kotlin's CoroutineContext (kotlin.coroutines) under its shortened compiled-form name O3.f_2: a_2 is
// its Element, whose DefaultImpls (a_3) hold plus (d), handed on to the real CoroutineContext.plus.
package O3

import kotlin.coroutines.CoroutineContext

object f_2 {
    object a_2 {
        object a_3 {
            /** element + context */
            @JvmStatic
            fun d(element: CoroutineContext.Element, context: CoroutineContext): CoroutineContext = element + context
        }
    }
}
