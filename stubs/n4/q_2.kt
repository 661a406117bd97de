// Stand-in for kotlinx.coroutines' MainDispatcherLoader under its shortened compiled-form name n4.q_2: a is
// Dispatchers.Main (handed on through i4.w_2), and its F() is Dispatchers.Main.immediate.
package n4

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object q_2 {
    @JvmField
    val a = Main()

    class Main : i4.w_2(Dispatchers.Main) {
        /** Dispatchers.Main.immediate */
        fun F(): CoroutineDispatcher = Dispatchers.Main.immediate
    }
}
